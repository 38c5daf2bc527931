package com.allavia.highfive.ui.fragments

import androidx.fragment.app.Fragment

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.DialogContainerFragment

class FilterDialogFragment : DialogContainerFragment() {

    var onDismissed: (() -> Unit)? = null

    override val title: String get() = context?.getString(R.string.filter_title) ?: ""

    /**
     * Created once, so every dataFragment read returns the same form; completing it dismisses
     * the dialog, then notifies onDismissed.
     */
    private val dataFragmentLazy: Fragment by lazy {
        FilterFormFragment().apply {
            onDone = {
                dismissDialog()
                onDismissed?.invoke()
            }
        }
    }

    override val dataFragment: Fragment get() {
        return dataFragmentLazy
    }
}
