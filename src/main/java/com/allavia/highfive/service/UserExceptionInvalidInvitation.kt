/*
 * Signals an invalid invitation with a fixed message and takes no arguments.
 */
package com.allavia.highfive.service

class UserExceptionInvalidInvitation : HighFiveException("Invalid invitation")
