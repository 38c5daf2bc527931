package com.allavia.highfive.ui.fragments

import androidx.fragment.app.Fragment
import com.allavia.highfive.R
import com.allavia.highfive.service.FiverResult
import com.allavia.highfive.ui.general.DialogContainerFragment

class FiverSelectionDialogFragment: DialogContainerFragment() {

    var allowTeams: Boolean = false

    var onDismissed: ((FiverResult) -> Unit)? = null

    override val title: String get() = context?.getString(R.string.select_fiver_title) ?: ""

    /**
     * Built on first access, so allowTeams must be set before dataFragment is first read.
     * Later changes are not passed on. onDismissed is read only when a fiver is chosen.
     */
    override val dataFragment: Fragment by lazy {

        val frag = FiverSelectionFragment()
        frag.allowTeams = allowTeams
        frag.onDone = {
            this.dismissDialog()
            onDismissed?.invoke(it)
        }
        return@lazy frag
    }
}
