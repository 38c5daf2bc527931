package com.allavia.highfive.ui.form

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

/**
 * Row for text input.
 *
 * @param context
 * Initialized context
 *
 * @property title
 * Title to present the text.
 *
 * @param alignment
 * Alignment for the text
 */
class TextFieldRow(context: Context, title: String, val alignment: Int = TextView.TEXT_ALIGNMENT_TEXT_END): Row<String>(context, title) {

    init {
        this.completeConstruction()
    }

    /**
     * Define length range for the text.
     *
     * Adds the rule to the row. Enter only one side to omit the specification, e.g. "null" for minimum to use just a maximum.
     *
     * @param minimum
     * Minimum number of characters or null.
     * @param maximum
     * Maximum number of character or null.
     */
    fun setLengthRange(minimum: Int?, maximum: Int?) {
        // Every LengthRule equals every other (see equals), so remove drops a length rule added
        // earlier, whatever its bounds, and the new one takes its place.
        val rule = LengthRule(minimum, maximum)
        this.rules.remove(rule)
        if (minimum != null || maximum != null) {
            this.rules.add(rule)
        }
        // The current value is revalidated at once, so the new bounds apply before the next edit.
        this.valueOk(this.valid())
    }

    /**
     * Text edit widget.
     */
    lateinit var editView: EditText

    override fun build() {
        // Load
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val fieldView = inflater.inflate(R.layout.row_field, this.contentView, true)

        // Bind
        this.titleView = fieldView.findViewById<TextView>(R.id.row_field_title)
        this.editView = fieldView.findViewById(R.id.row_field_value)
        this.editView.textAlignment = this.alignment
        this.titleView?.text = title
        this.titleView?.setTextAppearance(this.titleStyle)
        this.editView?.setTextAppearance(this.textStyle)

        // Add listener
        this.editView.addTextChangedListener( object: TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit reports the whole current text, not only the changed part.
                changedValue(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun statusUpdated() {
        this.editView.isEnabled = this.isEditable
    }

    /**
     * Set regular expression for validation.
     *
     * @param expression
     * Regular expression for validation or null
     *
     * @param errorMessage
     * Localized error message or null for access its default.
     */
    fun setRegularExpression(expression: String?, errorMessage: String? = null) {
        val rule = RegularExpressionRule(expression, errorMessage)
        if (expression != null) {
            this.rules.add(rule)
        }
        else {
            this.rules.remove(rule)
        }
    }

    override fun valueUpdated() {
        val value = this.value
        if (value == null) {
            // setText fires onTextChanged, so a null value is reported back as "".
            this.editView.setText("")
        }
        else if (value != this.editView.text.toString()) {
            this.editView.setText(value)
        }
    }

    // ******************************************************************************
    // Length rule
    // ******************************************************************************

    /**
     * String length rule
     */
    inner class LengthRule(var min: Int?, var max: Int?): Rule<String> {

        override fun validate(value: String?): String? {
            val context = LocalApplication.context
            if (value == null) {
                // null fails even when no minimum is set.
                return context.getString(R.string.rule_empty)
            }
            else {
                // trim control characters and spaces
                val trimmed = value.trim { it <= ' ' }
                if (min != null && trimmed.length < min!!) {
                    return context.getString(R.string.rule_short)
                }
                else if (max != null && trimmed.length > max!!) {
                    return context.getString(R.string.rule_long)
                }
                else {
                    return null
                }
            }
        }

        override fun hashCode(): Int {
            // A constant hash combined with a hash-only equals makes all LengthRule instances
            // equal. An unrelated object with the same hash would also compare equal.
            return 882164243
        }

        override fun equals(other: Any?): Boolean {
            return this.hashCode() == other?.hashCode()
        }

    }

}
