/*
 * Turns a digit string into localized currency text, treating its last digits as the fraction
 * part.
 */
package com.allavia.highfive.ui.general

import java.text.NumberFormat
import java.util.Currency

object CurrencyTextFormatter {
    fun formatText(value: String, code : String, decDigits: Int? = null): String {
        if (value == "-")
            return value

        val currency = Currency.getInstance(code)

        val decimals = decDigits?: try { currency.defaultFractionDigits } catch(e: Exception) { 2 }

        val formatter = NumberFormat.getCurrencyInstance()
        formatter.currency = currency

        // A '-' anywhere in the input makes the amount negative.
        val isNegative = value.contains("-")

        var cleanString = value.replace("""[^\d]""".toRegex(), "")

        if (cleanString == "") throw IllegalArgumentException("Invalid amount of digits found (either zero or too many) in argument val")

        if (cleanString.length <= decimals)
            // Left-pads with zeros so a decimal point can be inserted: "5" with 2 decimals becomes
            // "05", then ".05", which is 0.05; "12345" becomes 123.45.
            cleanString = String.format("%${decimals}s", cleanString).replace(' ', '0')

        val amountAsDouble : Double = StringBuilder(cleanString)
            .insert(cleanString.length - decimals, '.')
            .toString()
            .toDouble() * (if(isNegative) -1 else 1).toDouble()

        // Forces trailing zeros, so 0.5 prints with two fraction digits when decimals is 2.
        formatter.minimumFractionDigits = decimals
        return formatter.format(amountAsDouble)
    }

    fun formatText(value: String, code : String): String {
        return formatText(value, code, null)
    }

}
