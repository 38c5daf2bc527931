/*
 * Fixed app colours kept as hex strings; each getter parses its string into an ARGB int on every
 * read.
 */
package com.allavia.highfive.ui.style

import android.graphics.Color

class AppColors {
    companion object {
        private fun convert(string: String): Int {
            return Color.parseColor(string)
        }

        val bar: Int
            get() = convert("#009FE3")

        val light: Int
            get() = convert("#FFFFFF")

        val vivup: Int
            get() = convert("#35185F")

        val header: Int
            get() = convert("#53BBE2")
    }
}
