/*
 * Displays a title beside a text value as a form row, optionally rendering the value as HTML.
 * build inflates row_label into contentView and styles both views. valueUpdated rewrites the label
 * each time the value changes. setTitleVisibility collapses the title by zeroing its margins and
 * later restores them from savedMargin.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.allavia.highfive.R

class LabelRow: Row<String> {
    lateinit var labelView: TextView
        private set
    /**
     * Default end alignment, reapplied to the label on every value update.
     */
    internal var textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    /**
     * Used if the title is made visible before any GONE call has saved a margin.
     */
    internal var savedMargin = 10
    private var useHtml = false

    constructor(context: Context, title: String, textAlignment: Int, useHtml: Boolean = false) : super(context, title) {
        this.textAlignment = textAlignment
        this.useHtml = useHtml
        completeConstruction()
    }

    constructor(context: Context, title: String, useHtml: Boolean = false) : super(context, title) {
        this.useHtml = useHtml
        completeConstruction()
    }

    override fun build() {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.row_label, contentView, true)
        titleView = view.findViewById(R.id.row_label_title)
        labelView = view.findViewById(R.id.row_label_value)
        val title = this.title
        titleView!!.text = title
        // With a null or empty title the margins are zeroed so the empty title takes no space, and
        // no title style is applied.
        if (title.isNullOrEmpty()) {
            val params = titleView!!.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            titleView?.layoutParams = params
        }
        else {
            titleView?.setTextAppearance(titleStyle)
        }
        labelView.setTextAppearance(textStyle)
    }

    private fun setTextValue(value: String) {
        if (useHtml) {
            // On API 24 and later the compact mode is passed; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                labelView.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)) // for 24 api and more
            } else {
                labelView.setText(Html.fromHtml(value))
            }
        }
        else
            labelView.text = value
    }

    override fun valueUpdated() {
        // A null value is shown as an empty string.
        val value = this.value
        setTextValue(value ?: "")
        labelView.setTextAlignment(textAlignment)
    }

    /**
     * GONE saves the current left margin and zeroes both sides; any other visibility, including
     * INVISIBLE, sets both sides to savedMargin. For example, left 16 and right 8 become 0 and 0,
     * then 16 and 16.
     */
    fun setTitleVisibility(visibility: Int) {
        val params = titleView?.layoutParams as RelativeLayout.LayoutParams
        if (visibility == View.GONE) {
            savedMargin = params.leftMargin
            params.leftMargin = 0
            params.rightMargin = 0
        }
        else {
            params.leftMargin = savedMargin
            params.rightMargin = savedMargin
        }
        titleView?.layoutParams = params
        titleView?.visibility = visibility
    }
}
