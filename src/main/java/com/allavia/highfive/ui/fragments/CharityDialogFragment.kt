package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class CharityDialogFragment : DialogContainerFragment() {

    var onDismissed: (() -> Unit)? = null
    var fiverRewardSummary: FiverRewardSummary? = null

    override fun getTitle() = context?.getString(R.string.cashout_charity_title) ?: ""

    /**
     * Built once on first access, so fiverRewardSummary must be set before the first
     * getDataFragment call; later changes never reach the form.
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

    override fun getDataFragment(): FormFragment {
        return dataFragmentLazy
    }
}
