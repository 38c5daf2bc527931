/*
 * Wraps an Android Switch as a form row holding a Boolean. build creates the switch with the row
 * title as its label, forwards every check change to changedValue, and either centers it between
 * weighted fillers or stretches it across the row with margins. valueUpdated copies the row value
 * back into the switch, and statusUpdated enables it according to isEditable. setTextOn,
 * setTextOff and both update methods read aSwitch, which is assigned only at the end of build, so
 * calling them earlier throws.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Switch

/**
 * This wraps the low-level switch
 */
class SwitchRow(context: Context, title: String, val center: Boolean = false): Row <Boolean> (context, title) {

    init {
        this.completeConstruction()
    }

    private lateinit var aSwitch: Switch

    override fun build() {
        val s = Switch(this.context)
        s.text = title

        s.setOnCheckedChangeListener { _, b -> changedValue(b) }
        s.setTextAppearance(this.textStyle)

        // Centered mode wraps the switch in a horizontal layout so spare width can be split around
        // it.
        if (this.center) {
            // Create layout for switch
            val titleLayout = LinearLayout(this.context)
            titleLayout.orientation = LinearLayout.HORIZONTAL
            val titleLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            titleLayout.layoutParams = titleLayoutParams

            // Center switch by fillers
            val filler1 = Space(this.context)
            // Both fillers are 0 wide with weight 1, so they share the spare width equally; 300 px
            // spare gives 150 px on each side of the switch.
            val filler1Params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            filler1Params.weight = 1f
            val filler2Params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            filler2Params.weight = 1f
            val filler2 = Space(this.context)
            filler1.layoutParams = filler1Params
            filler2.layoutParams = filler2Params

            // Fixed switch height of 100 px.
            val size = 100
            s.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size)

            titleLayout.addView(filler1)
            titleLayout.addView(s)
            titleLayout.addView(filler2)

            this.contentView.addView(titleLayout)

        }
        else {
            val size = 100
            val switchLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,size)
            // Pixel margins: 15 left and right, 10 top and bottom.
            switchLayoutParams.setMargins(15,10,15,10)
            s.layoutParams = switchLayoutParams

            this.contentView.addView(s)
        }
        this.aSwitch = s
    }

    override fun statusUpdated() {
        this.aSwitch.isEnabled = this.isEditable
    }

    override fun valueUpdated() {
        super.valueUpdated()
        val b = this.value
        // A null value shows as unchecked.
        if (b != null) {
            this.aSwitch.isChecked = b
        }
        else {
            this.aSwitch.isChecked = false
        }
    }

    /**
     * Validate successfully only when the switch is on.
     */
    fun validatesWhenOn() {
        // TrueRule fails validation while the value is false or null.
        this.rules.add(TrueRule())
    }
    fun setTextOn(text: String) {
       // showText must be on for textOn and textOff to be drawn.
       this.aSwitch.showText = true
       this.aSwitch.textOn = text
    }
    fun setTextOff(text: String) {
        this.aSwitch.showText = true
        this.aSwitch.textOff = text
    }

}
