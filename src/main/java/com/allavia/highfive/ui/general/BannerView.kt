/*
 * Builds a looping banner: a backdrop image pinned to the bottom, with two copies of a foreground
 * drawable over it that a ValueAnimator slides leftward without end. The second copy always sits
 * one drawable width to the right of the first, so it fills the gap as the first scrolls out. At
 * the end of each cycle the second copy stands where the first started, so the restart shows no
 * jump. The animator is started during construction, restarted on attach if it is not running, and
 * cancelled on detach.
 */
package com.allavia.highfive.ui.general

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.allavia.highfive.R

class BannerView : RelativeLayout {
    lateinit var tanimation: Animation
    private lateinit var vectorAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        completeConstruction()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        completeConstruction()
    }

    private fun completeConstruction() {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val backdrop = ImageView(context)
        backdrop.adjustViewBounds = true
        backdrop.cropToPadding = true
        backdrop.scaleType = ImageView.ScaleType.FIT_CENTER
        backdrop.setImageDrawable(context.getDrawable(R.drawable.bannerbackground))

        val bannerAnimator1 = NoCropImageView(context, null)
        val bannerAnimator2 = NoCropImageView(context, null)

        bannerAnimator1.setImageDrawable(context.getDrawable(R.drawable.bannerforeground))
        bannerAnimator1.cropToPadding = false
        bannerAnimator1.adjustViewBounds = false

        bannerAnimator2.setImageDrawable(context.getDrawable(R.drawable.bannerforeground))
        bannerAnimator2.cropToPadding = false
        bannerAnimator2.adjustViewBounds = false

        // The drawable's intrinsic size sets both the fixed size given to each copy and the scroll
        // distance per cycle.
        val rawWidth = bannerAnimator1.drawable.intrinsicWidth.toFloat()
        val rawHeight = bannerAnimator1.drawable.intrinsicHeight.toFloat()
        val maxHeight = 300.0f

        bannerAnimator1.fixedHeight = rawHeight.toInt()
        bannerAnimator1.fixedWidth = rawWidth.toInt()

        bannerAnimator2.fixedHeight = rawHeight.toInt()
        bannerAnimator2.fixedWidth = rawWidth.toInt()

        val imageLayoutParameters = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        imageLayoutParameters.addRule(ALIGN_PARENT_BOTTOM)

        backdrop.layoutParams = imageLayoutParameters

        val layoutParametersAnimator = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            maxHeight.toInt()
        )

        layoutParametersAnimator.addRule(ALIGN_PARENT_BOTTOM)

        bannerAnimator1.layoutParams = layoutParametersAnimator
        // Both copies share one LayoutParams object: full width, 300 px tall and aligned to the
        // bottom, so they overlay the lower part of the backdrop.
        bannerAnimator2.layoutParams = layoutParametersAnimator

        val animatorLayout = LinearLayout(context)
        animatorLayout.layoutParams = LayoutParams(rawWidth.toInt(), maxHeight.toInt())

        // Children added later draw on top, so the backdrop stays behind both foreground copies.
        addView(backdrop)
        addView(bannerAnimator1)
        addView(bannerAnimator2)

        val matrix = bannerAnimator1.getImageMatrix()

        val imageRectFDst = RectF(0F, 0F, rawWidth, rawHeight)

        val imageRectFSrc = RectF(0F, 0F, rawWidth * 0.7F / rawHeight * maxHeight, maxHeight)

        vectorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)

        vectorAnimator.repeatCount = ValueAnimator.INFINITE
        vectorAnimator.interpolator = LinearInterpolator()
        // The animation is linear and infinite, so the strip moves one drawable width every 30
        // seconds at constant speed.
        vectorAnimator.duration = 30*1000L

        vectorAnimator.addUpdateListener{ animation: ValueAnimator? ->
            val totalProgress = -rawWidth * animation?.animatedValue as Float
            bannerAnimator1.translationX = totalProgress
            bannerAnimator1.translationY = 15f
            bannerAnimator2.translationY = 15f
            bannerAnimator2.translationX = totalProgress + rawWidth
        }

        vectorAnimator.start()
    }

    // The endless animation runs only while the banner is in a window.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check avoids restarting the animator the constructor already started;
        // after a detach has cancelled it, this starts it again from progress 0.
        if (!vectorAnimator.isStarted) vectorAnimator.start()
    }

    override fun onDetachedFromWindow() {
        vectorAnimator.cancel()
        super.onDetachedFromWindow()
    }
}
