/*
 * Shows a Team in a row built from an inflated layout: build binds an icon, a name text and a size
 * text, hides group2 and draws a users icon. valueUpdated then writes the team name and member
 * count.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.allavia.highfive.R
import com.allavia.highfive.model.Team
import com.allavia.radioapps.font.FontAwesomeManager

class TeamRow(context: Context, title: String): Row<Team>(context, title) {

    init {
        completeConstruction()
    }

    // Fiver icon view
    lateinit var iconView: ImageView

    // Fiver text view
    lateinit var text: TextView
    lateinit var teamSize: TextView

    override fun build() {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.fiver_spinner_row_item, this.contentView, true)

        this.iconView = this.view.findViewById(R.id.icon)
        this.text = this.view.findViewById(R.id.text1)
        this.teamSize = this.view.findViewById(R.id.group1)
        this.teamSize.visibility = TextView.VISIBLE
        // Looked up null-safely, so a layout without group2 still builds.
        this.view.findViewById<View>(R.id.group2)?.let {view -> view.visibility = ImageView.GONE}  // hide this view
        this.iconView.visibility = ImageView.VISIBLE

        // Set Icon
        this.iconView.setImageDrawable(FontAwesomeManager.image(this.context,this.context.getString(R.string.fa_users),30, this.context.getColor(R.color.bar)))
    }

    override fun valueUpdated() {
        super.valueUpdated()

        // get selected data
        this.text.text = this.value?.name
        // A null team or null fivers list gives "(0 in team)"; three fivers give "(3 in team)".
        this.teamSize.text = "(${this.value?.fivers?.size ?: 0} in team)"
        this.iconView.visibility = ImageView.VISIBLE

    }

}
