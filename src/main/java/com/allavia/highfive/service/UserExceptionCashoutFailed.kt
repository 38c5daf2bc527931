/*
 * Reports a rejected cashout with a fixed message that advises rechecking the values.
 */
package com.allavia.highfive.service

class UserExceptionCashoutFailed : HighFiveException("Cashout rejected, please recheck values - if problem persists contact an administrator.")
