package com.allavia.highfive.service

/**
 * This is the exception that represents a higfive exception
 */
open class HighFiveException(message: String) : Exception(message)
