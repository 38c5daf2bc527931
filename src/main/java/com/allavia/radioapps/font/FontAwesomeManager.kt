package com.allavia.radioapps.font

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Layout
import android.util.TypedValue

object FontAwesomeManager {

    /**
     * Keyed by hash(), not by the arguments themselves. Entries are never removed.
     */
    private val cache = HashMap<Int?, Drawable?>()

    /**
     * Returns a hashcode identifying the text icon's specifications, size and color
     * @param code icon code of the TextDrawable
     * @param size to create a TextDrawable with
     * @param color to create a TextDrawable with
     * @return a hashcode computed from the parameters
     */
    private fun hash(code: String, size: Int, color: Int): Int {
        // The key joins code and size with no separator. Only size and color are separated by "/",
        // so code "x", size 24, color -1 gives "x24/-1".
        return (code + size + "/" + color).hashCode()
    }

    /**
     * Creates a TextDrawable and caches it, so we don't unnecessarily create the drawable many times
     * @param context with Resources to retrieve values from
     * @param code icon code to create the drawable for
     * @param size desired size of the drawable (used to set the TextDrawable's text size)
     * @param color color of the drawable
     * @return the cached or newly created TextDrawable object
     */
    fun image(context: Context, code: String, size: Int, color: Int): Drawable {
        val hash = hash(code, size, color)
        return if (cache.containsKey(hash)) {
            // Only a null stored between containsKey and the read reaches here. It throws rather
            // than returning null.
            cache[hash] ?: throw AssertionError("Set to null by another thread")
        } else {
            val icon = FontManager.getTypeface(context, FontManager.FONTAWESOME)
            val drawable = TextDrawable(context)
            // size is taken as dp, so it scales with screen density.
            drawable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
            drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            drawable.setTypeface(icon)
            drawable.setTextColor(color)
            drawable.setText(code)
            // Later calls with the same arguments get this same instance, so changes one caller
            // makes are seen by all.
            cache[hash] = drawable
            drawable
        }
    }
}
