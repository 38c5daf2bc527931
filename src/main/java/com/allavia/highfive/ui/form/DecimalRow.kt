/*
 * Presents a titled text field for a Double, parsing the text on every change and passing numbers
 * to changedValue. valueUpdated writes the stored value back as text, and statusUpdated mirrors
 * isEditable onto the field. Unlike CurrencyRow, the title gets no style or padding.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class DecimalRow(context: Context, title: String): Row<Double>(context, title) {
    internal lateinit var editView: EditText

    init {
        completeConstruction()
    }

    fun setRange(minimum: Double?, maximum: Double?) {
        rules.remove(MinimumRule(0.0))
        rules.remove(MaximumRule(0.0))
        minimum?.let {rules.add(MinimumRule(minimum))}
        maximum?.let {rules.add(MaximumRule(maximum))}
    }
    public override fun build() {
        // Title
        titleView = TextView(context)
        titleView!!.text = title
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        titleView!!.layoutParams = params
        this.contentView.addView(titleView)

        // Edit
        editView = EditText(context)
        editView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        editView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        editView.inputType = InputType.TYPE_CLASS_NUMBER
        // Only digits and a dot can be typed, so text such as "1.2.3" can still appear and is left
        // to the parser below.
        editView.keyListener = DigitsKeyListener.getInstance("0123456789.")
        editView.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // Empty or malformed text throws here, so clearing the field leaves the row's
                    // last value in place.
                    val value = s.toString().toDouble()
                    changedValue(value)
                } catch (e: NumberFormatException) {
                    // Text that is not a number yet is ignored
                }
            }

        })
        this.contentView.addView(editView)
    }

    override fun statusUpdated() {
        editView.isEnabled = isEditable
    }

    override fun valueUpdated() {
        value?.let {
            // setText runs the watcher above, so the written text, for example "2.5", is parsed
            // back and passed to changedValue. A null value shows "0".
            editView.setText("$value")
        } ?: editView.setText("0")
    }
}
