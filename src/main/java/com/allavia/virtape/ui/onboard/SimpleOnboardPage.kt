/*
 * Describes an onboarding page with a title, text and image, and hands itself directly to each
 * fragment it makes.
 */
package com.allavia.virtape.ui.onboard

import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

class SimpleOnboardPage(title: String, val text: String, val drawable: Drawable) : OnboardPage(title) {

    override fun makeFragment(): Fragment {
        val frag = SimpleOnboardFragment()
        frag.page = this
        return frag
    }
}
