/*
 * A Button that builds its whole look in code: a rounded left-to-right gradient background, text
 * colours that follow the pressed and enabled states, and LinearLayout params 40dp tall with side
 * margins. Both constructors call build, and build reads margin. So the first constructor assigns
 * margin before building, while the XML constructor keeps the default of 100.
 */
package com.allavia.highfive.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.allavia.highfive.ui.style.AppColors

class RoundedButton: Button {
    /**
     * The side margin in dp, converted to pixels in build.
     */
    var margin: Float = 100f
    constructor(context:Context, margin: Float=100f):super(context){
        this.margin = margin
        build()
    }
    constructor(context: Context, attrs: AttributeSet):super(context,attrs){
        build()
    }

    fun build() {

        val colorDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(AppColors.bar,AppColors.vivup))
        var metrics = this.context.resources.displayMetrics
        // 20dp converted to pixels, which is 40px at a density of 2.0.
        colorDrawable.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics)

        val alphaDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(AppColors.bar,AppColors.vivup)
        )

        alphaDrawable.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics)
        // Alpha runs from 0 to 255, so 130 draws this copy of the gradient at about half opacity.
        alphaDrawable.alpha = 130

        // The four specs cover every pressed and enabled combination, so exactly one matches at a
        // time. Enabled and unpressed text is light, enabled and pressed is header, disabled and
        // unpressed is header, and disabled and pressed is light.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_pressed,android.R.attr.state_enabled), // enabled
            intArrayOf(android.R.attr.state_pressed,android.R.attr.state_enabled), // enabled
            intArrayOf(-android.R.attr.state_pressed,-android.R.attr.state_enabled), // disabled
            intArrayOf(android.R.attr.state_pressed,-android.R.attr.state_enabled), // disabled
        )

        val colors = intArrayOf(
            AppColors.light,
            AppColors.header,
            AppColors.header,
            AppColors.light

        )

        var textColor = ColorStateList(states,colors)



        val myList = StateListDrawable()
        // The faded gradient is used when the button is pressed while enabled and when it is
        // disabled and not pressed. The other two states use the full gradient.
        myList.addState(intArrayOf(-android.R.attr.state_pressed,android.R.attr.state_enabled), colorDrawable)
        myList.addState(intArrayOf(android.R.attr.state_pressed,android.R.attr.state_enabled), alphaDrawable)
        myList.addState(intArrayOf(-android.R.attr.state_pressed,-android.R.attr.state_enabled), alphaDrawable)
        myList.addState(intArrayOf(android.R.attr.state_pressed,-android.R.attr.state_enabled), colorDrawable)

        // The 40dp height becomes 80px at a density of 2.0.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, metrics).toInt()

        var lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1f)
        // With the default margin of 100dp, each side gets 200px at a density of 2.0.
        lParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, metrics).toInt()
        lParams.rightMargin = lParams.leftMargin
        lParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics).toInt()
        lParams.bottomMargin = lParams.topMargin

        lParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        setTextAlignment( LinearLayout.TEXT_ALIGNMENT_CENTER)
        layoutParams = lParams

        background = myList

        setTextColor(textColor)

    }
}
