/*
 * Shows a single title line in the LightTitle style as a form row, with the row's string value
 * mirrored into the title text. It inflates row_header directly into itself.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button

import com.allavia.highfive.R

class HeaderRow: Row<String> {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        completeConstruction()
    }

    constructor(context: Context, title: String) : super(context, title) {
        this.value = title
        completeConstruction()
    }

    /**
     * Alignment is assigned before completeConstruction, and build copies it onto the title view.
     */
    constructor(context: Context, title: String, textAlignment: Int) : super(context, title) {
        this.value = title
        this.textAlignment = textAlignment
        completeConstruction()
    }

    /**
     * Resolved on first access, so it needs row_header to have been inflated by build.
     */
    private val buttonView: Button by lazy {
        findViewById(R.id.row_header_button)
    }

    override fun build() {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.row_header, this, true)
        titleView = this.findViewById(R.id.row_header_title)
        titleView?.setTextAppearance(R.style.LightTitle)
        titleView?.textAlignment = textAlignment
    }

    /**
     * Runs after the base update so the title shows the newest value.
     */
    override fun valueUpdated() {
        super.valueUpdated()
        titleView?.text = value
    }
}
