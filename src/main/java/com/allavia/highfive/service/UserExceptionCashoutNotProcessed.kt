/*
 * Reports a cashout that could not be processed, using a fixed message.
 */
package com.allavia.highfive.service

class UserExceptionCashoutNotProcessed : HighFiveException("Cashout could not be processed - if the problem persists contact an administrator.")
