/*
 * Signals failed user validation with a fixed message and takes no arguments.
 */
package com.allavia.highfive.service

class UserExceptionValidationFailed : HighFiveException("User validation failed")
