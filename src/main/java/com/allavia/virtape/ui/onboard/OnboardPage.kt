/*
 * Subclasses fix the title when constructed and build their own page's fragment in makeFragment.
 */
package com.allavia.virtape.ui.onboard

import androidx.fragment.app.Fragment

/**
 * One page of the onboarding pager: its title and the fragment that shows it.
 */
abstract class OnboardPage(val title: String) {
    abstract fun makeFragment(): Fragment
}
