/*
 * Prefixes the given text with "Unexpected error :" to form the exception message.
 */
package com.allavia.highfive.service

class InternalException(message: String) : HighFiveException("Unexpected error :$message")
