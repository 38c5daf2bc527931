/*
 * Shows its String value as label text beside an info icon. build() inflates the prompt layout and
 * draws the icon, and valueUpdated copies the value into titleView. The title passed in is not
 * written to any view in this class.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.radioapps.font.FontAwesomeManager

class PromptRow @JvmOverloads constructor(
    context: Context,
    title: String,
    internal var textAlignment: Int = View.TEXT_ALIGNMENT_TEXT_END
): Row<String>(context, title) {
    /**
     * Only build assigns this, through the private setter.
     */
    lateinit var iconView: ImageView
        private set
    internal var savedMargin: Int = 10

    init {
        completeConstruction()
    }

    override fun build() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.row_prompt, contentView, true)

        titleView = view.findViewById<TextView>(R.id.prompt_label_view)
        iconView = view.findViewById(R.id.prompt_icon_view)

        val glyph = context.getString(R.string.fa_info_circle)
        iconView.setImageDrawable(FontAwesomeManager.image(context, glyph, 32, context.getColor(R.color.vivup)))
    }

    override fun valueUpdated() {
        if (value == null) {
            // A null value clears the label text.
            titleView?.text = ""
        } else{
            titleView?.text = value
        }
    }
}
