/*
 * Keeps a money amount as whole minor units in step with the field's text. Setting rawValue from
 * code writes bare digits for the watcher added in init to receive. When the typed digits already
 * equal the new value, the change goes to the value-changed callback instead.
 */
package com.allavia.highfive.ui.general

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import kotlin.math.pow

/**
 * An EditText for an amount of money. The amount is kept in minor units as rawValue and shown
 * formatted in currencyCode by its CurrencyTextWatcher.
 */
class CurrencyEditText(context: Context) : AppCompatEditText(context) {
    private var code = "GBP"
    /**
     * Called here only with a non-null amount, because it is private and invoked only in the
     * rawValue setter.
     */
    private var onValueChanged: ((Double?) -> Unit)? = null

    val currencyCode: String
        get() = code

    /**
     * Divides minor units into major ones: 10^2 = 100, so a rawValue of 1234 is reported as 12.34.
     */
    val decimalDigits = 2

    /**
     * A value set from outside is shown in the field; one the watcher reads from the typed text
     * is reported to the value-changed callback, in major units.
     */
    var rawValue: Long = 0
        set(value) {
            // Repeating the current value does nothing, so the initial 0 is neither written nor
            // reported.
            if (field == value) {
                return
            }
            field = value
            // Every non-digit is dropped: "£12.34" gives 1234. Empty text, or digits too long for
            // a Long, count as 0.
            val typed = text.toString().filter { it.isDigit() }.toLongOrNull() ?: 0
            if (typed != value) {
                setText(value.toString())
            } else {
                // For example, 1234 with the text "12.34" reports 12.34. Setting 0 while the field
                // is empty also lands here and reports 0.0.
                onValueChanged?.invoke(value / 10.0.pow(decimalDigits))
            }
        }

    init {
        addTextChangedListener(CurrencyTextWatcher(this))
    }

    fun setCurrencyCode(currencyCode: String) {
        code = currencyCode
        // Shown again in the new currency
        if (!text.isNullOrEmpty()) {
            // rawValue is unchanged, so its setter is bypassed and only the text is rewritten. An
            // empty field stays empty rather than showing 0.
            setText(rawValue.toString())
        }
    }

    fun setOnValueChanged(onValueChanged: ((Double?) -> Unit)?) {
        this.onValueChanged = onValueChanged
    }

    /**
     * Amounts here are never negative.
     */
    fun areNegativeValuesAllowed(): Boolean = false
}
