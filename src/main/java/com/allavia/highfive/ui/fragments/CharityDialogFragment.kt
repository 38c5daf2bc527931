package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class CharityDialogFragment : DialogContainerFragment() {

    var onDismissed: (() -> Unit)? = null
    var fiverRewardSummary: FiverRewardSummary? = null

    override val title: String get() = context?.getString(R.string.cashout_charity_title) ?: ""

    /**
     * Built once on first access, so fiverRewardSummary must be set before the first
     * dataFragment read; later changes never reach the form.
     */
    private val dataFragmentLazy: FormFragment by lazy {
        CharityFormFragment().apply {
            this.fiverRewardSummary = this@CharityDialogFragment.fiverRewardSummary
            onDone = {
                dismissDialog()
                onDismissed?.invoke()
            }
        }
    }

    override val dataFragment: FormFragment get() {
        return dataFragmentLazy
    }
}
