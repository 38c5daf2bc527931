package com.allavia.radioapps.font

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object FontManager {
    //various fonts in the assets
    val ROOT = "fonts/"
    val FONTAWESOME = ROOT + "fontawesome-webfont.ttf"
    /**
     * FORM_TITLE_FONT and HEADER_FONT are the same path, so they share one cached Typeface.
     */
    val FORM_TITLE_FONT = ROOT + "ArchivoNarrow-Regular.otf"
    val HEADER_FONT = ROOT + "ArchivoNarrow-Regular.otf"

    //cache the font in memory, so we don't unnecessarily load from the asset manager
    private val cached = HashMap<String, Typeface>()

    /**
     * Creates a Typeface
     * @param context with Assets to load Typeface from
     * @param font name of the Typeface to import
     * @return the created Typeface
     */
    fun getTypeface(context: Context, font: String): Typeface {
        var typeface = cached[font]
        if (typeface == null) {
            // createFromAsset throws if the asset cannot be loaded. Nothing is cached then, so the
            // next call tries again.
            typeface = Typeface.createFromAsset(context.assets, font)
            cached[font] = typeface!!
        }
        return typeface!!
    }

    /**
     * Applies the typeface to a view's TextView, or to the TextViews among all of its descendants
     * @param v view to mark icon containers in
     * @param typeface to use
     */
    fun markAsIconContainer(v: View, typeface: Typeface) {
        // Walks the whole subtree recursively. Any TextView subclass, such as Button or EditText,
        // also gets the typeface.
        if (v is ViewGroup) {
            var i = 0
            val childCount = v.childCount
            while (i < childCount) {
                markAsIconContainer(v.getChildAt(i), typeface)
                i++
            }
        } else if (v is TextView) {
            v.setTypeface(typeface)
        }
    }
}
