/*
 * Presents a titled money field whose value is a Double in major units, while the CurrencyEditText
 * works in minor units as a Long. Edits flow from the edit view's value callback into
 * changedValue, and valueUpdated converts stored values back to minor units. statusUpdated mirrors
 * isEditable onto the field.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.allavia.highfive.ui.general.CurrencyEditText

class CurrencyRow(context: Context, title: String): Row<Double>(context, title) {
    /**
     * The initializer sets the backing field directly without running the setter, so the default
     * code is never pushed to editView. Only later assignments reach it, and those need build to
     * have created editView first.
     */
    var currencyCode = "GBP"
        set(value) {
            field = value
            editView.setCurrencyCode(value)
        }
    internal lateinit var editView: CurrencyEditText

    init {
        completeConstruction()
    }

    /**
     * A null bound adds no rule. Removal matches existing rules by equality with rules built from
     * 0.0.
     */
    fun setRange(minimum: Double?, maximum: Double?) {
        rules.remove(MinimumRule(0.0))
        rules.remove(MaximumRule(0.0))
        minimum?.let {rules.add(MinimumRule(minimum))}
        maximum?.let {rules.add(MaximumRule(maximum))}
    }
    public override fun build() {
        // Title
        val view = TextView(context)
        view.text = title
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        view.setTextAppearance(titleStyle)
        val displayMetrics = context.resources.displayMetrics
        view.setPadding(toPixels(5, displayMetrics), 0, 0, 0)
        view.layoutParams = params
        this.contentView.addView(view)
        this.titleView = view

        // Edit
        editView = CurrencyEditText(context)
        editView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        editView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        editView.inputType = InputType.TYPE_CLASS_NUMBER
        editView.setOnValueChanged {
            changedValue(it)
            // Focus is requested again after each value change so the field stays active.
            editView.requestFocus()
        }
        this.contentView.addView(editView)
    }

    override fun statusUpdated() {
        editView.isEnabled = isEditable
    }

    override fun valueUpdated() {
        // The edit view works in minor units (value * 100)
        val rawValue = (value?.let { Math.round(it * 100) } ?: 0).toLong()
        if (rawValue != editView.rawValue)
            editView.rawValue = rawValue
    }
}
