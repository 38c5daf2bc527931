/*
 * Hosts InfoFormFragment in a DialogContainerFragment titled from info_title; when the form
 * reports done, it closes the dialog and then calls onDismissed.
 */
package com.allavia.highfive.ui.fragments

import androidx.fragment.app.Fragment
import com.allavia.highfive.R
import com.allavia.highfive.ui.general.DialogContainerFragment

class InfoDialogFragment: DialogContainerFragment() {
    var onDismissed: (() -> Unit)? = null

    override val dataFragment: Fragment by lazy {
        val fragment = InfoFormFragment()
        fragment.onDone = {
            dismissDialog()
            this.onDismissed?.invoke()
        }
        fragment
    }

    override val title: String
        get() = context?.getString(R.string.info_title) ?: ""
}
