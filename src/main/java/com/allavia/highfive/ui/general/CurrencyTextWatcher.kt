/*
 * Reformats a CurrencyEditText after every edit. It keeps only digits, plus '-' and '/' when
 * negatives are allowed, and stores them as a Long in rawValue. It then replaces the text with
 * CurrencyTextFormatter output and moves the cursor past the last digit. Its own setText calls
 * re-enter afterTextChanged, and ignoreIteration makes that nested call only clear the flag.
 */
package com.allavia.highfive.ui.general

import android.text.Editable
import android.text.TextWatcher

class CurrencyTextWatcher(private val editText: CurrencyEditText) : TextWatcher {
    private var lastGoodInput = ""
    private var ignoreIteration = false

    override fun afterTextChanged(editable: Editable) {
        if (!ignoreIteration) {
            ignoreIteration = true

            val string = editable.toString() // get input as a string

            if (string.length < 1) {        // backspace on string with one character
                lastGoodInput = ""
                this.editText.rawValue = 0
                editText.setText("")
                return
            }

            var cleanString = if (this.editText.areNegativeValuesAllowed()) string.replace("""[^0-9\/-]""".toRegex(), "")
                else string.replace("""[^0-9]""".toRegex(), "")

            val stringWithFormatting = try {
                // A lone '-' skips the Long parse. If toLong fails, for example on "1-2", it
                // throws NumberFormatException, a subclass of IllegalArgumentException, so the
                // catch below handles it.
                if(cleanString != "" && cleanString != "-")
                    this.editText.rawValue = cleanString.toLong()
                CurrencyTextFormatter.formatText(cleanString, editText.currencyCode, editText.decimalDigits)
            }
            catch (e: IllegalArgumentException) {
                // On unparseable input, such as more digits than a Long holds, the previous
                // formatted text and value stay.
                lastGoodInput
            }

            editText.setText(stringWithFormatting)
            lastGoodInput = stringWithFormatting

            // keep the cursor always to the right of last number recalculating where it should be
            val strFormatted = editText.text!!.toString()

            // Example: in "$12.50" the last digit is at index 5, so the cursor goes to 6; with no
            // digit the helper returns 0 and the cursor goes to 1, which the length check guards.
            val savedCursorPosition = indexOfLastDigit(strFormatted) + 1

            if(strFormatted.length >= savedCursorPosition) {
                editText.setSelection(savedCursorPosition)
            }
        } else {
            ignoreIteration = false
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    private fun indexOfLastDigit(str: String): Int {
        var index = 0
        var result = 0
        if (str.isNotEmpty())
        do {
            if (str[index].isDigit())
                result = index

        } while (++index < str.length)
        return result
    }
}
