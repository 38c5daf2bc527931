/*
 * Binds a String row to a Material text input, with the row title shown as the field's hint.
 * build() inflates the layout and forwards every text change to changedValue. In the other
 * direction, valueUpdated pushes the row's value back into the field, and statusUpdated maps
 * isEditable onto the field's enabled state. Length and regular-expression limits are kept as
 * entries in the inherited rules collection.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

class MaterialTextFieldRow(
    context: Context,
    title: String,
    val alignment: Int = View.TEXT_ALIGNMENT_TEXT_END
): Row<String>(context, title) {
    lateinit var editLayout: TextInputLayout
    lateinit var editView: TextInputEditText

    /**
     * Every LengthRule returns the same fixed hash code, whatever its bounds, and equals every
     * other, so the row holds at most one.
     */
    inner class LengthRule(var min: Int?, var max: Int?): Rule<String> {
        override fun validate(v: String?): String? {
            val context = LocalApplication.context
            // A null value fails at once with the rule_empty message instead of passing.
            val value = v ?: return context.getString(R.string.rule_empty)

            // Control characters and spaces are ignored when measuring the length
            val trimmed = value.trim { it <= ' ' }
            // The !! is needed because min and max are mutable properties, which Kotlin will not
            // smart-cast after the null check.
            if (min != null && trimmed.length < min!!) return context.getString(R.string.rule_short)
            if (max != null && trimmed.length > max!!) return context.getString(R.string.rule_long)
            return null
        }

        override fun hashCode(): Int {
            return 882164243
        }

        override fun equals(other: Any?): Boolean {
            return this.hashCode() == other?.hashCode()
        }
    }

    /**
     * Passing two nulls drops the length rule; otherwise the new rule replaces any earlier one.
     * The current value is then checked again right away.
     */
    fun setLengthRange(minimum: Int?, maximum: Int?) {
        val rule = LengthRule(minimum, maximum)
        // The removal matches any existing LengthRule, whatever its bounds, so it has to come
        // before the add for the new bounds to take effect.
        rules.remove(rule)
        if (minimum != null || maximum != null) rules.add(rule)
        valueOk(valid())
    }

    init {
        completeConstruction()
    }

    override fun setError(text: String?) {
        editLayout.error = text
    }

    /**
     * Reports an error only for a non-null, non-empty argument.
     */
    override fun showError(value: String?): Boolean {
        if (value == null) return false
        return value.count() != 0
    }

    override fun build() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.row_materialfield, contentView, true)
        highlightInvalidValue = false
        // This TextView is never added to a layout here, because the title is shown through the
        // hint instead.
        titleView = TextView(context)

        editLayout = v.findViewById(R.id.row_field)
        editView = v.findViewById(R.id.row_field_value)
        editView.textAlignment = alignment
        editLayout.hint = title
        editView.setTextAppearance(textStyle)
        editView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This also fires for text set by valueUpdated, so programmatic updates reach
                // changedValue too.
                this@MaterialTextFieldRow.changedValue(s.toString())
            }
        })
    }

    override fun statusUpdated() {
        editView.isEnabled = isEditable
    }

    override fun valueUpdated() {
        val value = value
        if (value == null) {
            // A null value shows as an empty field.
            editView.setText("")
        } else if (value != editView.text.toString()) {
            editView.setText(value)
        }
    }

    fun setRegularExpression(expression: String?, errorMessage: String? = null) {
        val rule = RegularExpressionRule(expression, errorMessage)
        // Unlike setLengthRange, this does not re-check the current value.
        if (expression != null) rules.add(rule) else rules.remove(rule)
    }
}
