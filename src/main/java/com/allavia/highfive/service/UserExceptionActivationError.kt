/*
 * Carries an activation failure message as both errorMessage and the exception message.
 */
package com.allavia.highfive.service

class UserExceptionActivationError(val errorMessage: String) : HighFiveException(errorMessage)
