package com.allavia.highfive.ui.general

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activity the fragment is attached to; null while it is detached.
 */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
