/*
 * An `ImageView` that always measures itself to the `layout_width` and `layout_height` read from
 * its attributes when it was built, ignoring the parent's measure specs and the image's own size.
 */
package com.allavia.highfive.ui.general

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class NoCropImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
// Properties
    private val attrsArray = intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
    var fixedWidth: Int = 0
    var fixedHeight: Int = 0

// Class functions
    init {
        val ta = context.obtainStyledAttributes(attrs, attrsArray)
        // Falls back to -1 when the attribute is absent.
        fixedWidth = ta.getDimensionPixelSize(0, -1)
        fixedHeight = ta.getDimensionPixelSize(1, -1)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored; any later change to `fixedWidth` or `fixedHeight`
        // applies at the next measure pass.
        setMeasuredDimension(fixedWidth, fixedHeight)
    }
}
