/*
 * Dialog wrapper that hosts a CashoutFormFragment and hands it the reward summary. When the form
 * is done, it closes the dialog and then calls onDismissed.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class CashoutDialogFragment: DialogContainerFragment()  {

    var fiverRewardSummary: FiverRewardSummary? = null
    var onDismissed: (() -> Unit)? = null

    /**
     * Built lazily, so fiverRewardSummary must be set before the form is first requested. Later
     * changes do not reach the form.
     */
    override val dataFragment: FormFragment by lazy {
        val fragment = CashoutFormFragment()
        fragment.fiverRewardSummary = this.fiverRewardSummary
        fragment.onDone = { this.dismissDialog(); this.onDismissed?.invoke() }
        fragment
    }

    override val title : String
        get() {return (context?.getString(R.string.cashout_title)) ?: ""}
}
