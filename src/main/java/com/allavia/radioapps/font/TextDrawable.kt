/*
 * Draws one line of text with its own TextPaint, and every setter changes that paint or the text
 * and then calls invalidateSelf so the host redraws. The intrinsic width and height are measured
 * from the current text and paint, so they follow the latest setters. draw places the text inside
 * whatever bounds the host gives, horizontally by the paint's alignment.
 */
package com.allavia.radioapps.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import kotlin.math.ceil

/**
 * A Drawable that draws a line of text, such as a Font Awesome glyph, in a typeface, colour and
 * size. Its intrinsic size is the size of the text, which is drawn vertically centred.
 */
class TextDrawable(private val context: Context) : Drawable() {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var text: CharSequence = ""

    fun setText(text: CharSequence) {
        this.text = text
        invalidateSelf()
    }

    fun setTextSize(unit: Int, size: Float) {
        // Converts from the given unit to pixels. For example, 14 sp with a font scale of 2.0
        // becomes 28 px.
        paint.textSize = TypedValue.applyDimension(unit, size, context.resources.displayMetrics)
        invalidateSelf()
    }

    fun setTextAlign(alignment: Layout.Alignment) {
        // Maps by fixed sides, not by layout direction: ALIGN_NORMAL and any other value become
        // LEFT, and ALIGN_OPPOSITE becomes RIGHT.
        paint.textAlign = when (alignment) {
            Layout.Alignment.ALIGN_CENTER -> Paint.Align.CENTER
            Layout.Alignment.ALIGN_OPPOSITE -> Paint.Align.RIGHT
            else -> Paint.Align.LEFT
        }
        invalidateSelf()
    }

    fun setTypeface(typeface: Typeface) {
        paint.typeface = typeface
        invalidateSelf()
    }

    fun setTextColor(color: Int) {
        // The colour carries its own alpha, so calling this after setAlpha replaces the alpha set
        // there.
        paint.color = color
        invalidateSelf()
    }

    /**
     * Rounds the measured advance up, so 27.3 px reports 28 and the text is never clipped by a
     * truncated width.
     */
    override fun getIntrinsicWidth(): Int = ceil(paint.measureText(text, 0, text.length)).toInt()

    /**
     * Ascent is negative, so an ascent of -22 and a descent of 6 give a height of 28.
     */
    override fun getIntrinsicHeight(): Int = paint.fontMetricsInt.let { it.descent - it.ascent }

    override fun draw(canvas: Canvas) {
        // drawText anchors x according to the paint's alignment, so x must be the matching edge or
        // the centre of the bounds.
        val x = when (paint.textAlign) {
            Paint.Align.CENTER -> bounds.exactCenterX()
            Paint.Align.RIGHT -> bounds.right.toFloat()
            else -> bounds.left.toFloat()
        }
        // Moves the baseline so the ascent-to-descent box is centred. With a centre of 50, ascent
        // -22 and descent 6, y = 50 + 8 = 58, and the glyphs span 36 to 64.
        val y = bounds.exactCenterY() - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(text, 0, text.length, x, y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
