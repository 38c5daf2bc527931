/*
 * Shows two buttons from an inflated layout, labelled b1title and b2title. b1title also serves as
 * the row title passed to Row.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.allavia.highfive.R

class DoubleButtonRow(context: Context,val b1title:String, val b2title:String): Row<String>(context, b1title) {
    /**
     * These lookups run on first access and are then cached, so they only find the buttons after
     * build has inflated the layout.
     */
    val button1View: Button by lazy {
        this.findViewById(R.id.row_button1)
    }
    val button2View: Button by lazy {
        this.findViewById(R.id.row_button2)
    }

    init {
        value = ""
        completeConstruction()
    }

    override fun build() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.row_buttons, this, true)


        button1View.visibility = Button.VISIBLE
        button1View.text = b1title

        button2View.visibility = Button.VISIBLE
        button2View.text = b2title

        // This title view is created but never added to the layout.
        titleView = TextView(context)
    }
}
