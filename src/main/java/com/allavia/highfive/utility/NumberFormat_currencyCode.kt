/*
 * Returns a default-locale currency formatter for an ISO 4217 code; unknown codes throw.
 */
package com.allavia.highfive.utility

import java.text.NumberFormat
import java.util.Currency

fun NumberFormatInstance(code: String): NumberFormat {
    val currency = Currency.getInstance(code)
    return NumberFormat.getCurrencyInstance().also {
        it.currency = currency
    }
}
