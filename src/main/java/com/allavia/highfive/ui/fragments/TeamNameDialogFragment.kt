/*
 * Wraps TeamNameFormFragment in a cancelable dialog. It passes the form the dialog window and the
 * onComplete callback, and dismisses itself when the form reports done.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class TeamNameDialogFragment: DialogContainerFragment() {
    var onComplete: ((String) -> Unit)? = null
    var name:String? = null

    override val title: String
        get() {
            return context?.getString(R.string.team_name_form_title) ?: ""
        }
    /**
     * Built lazily on first access, so onComplete must be set before then; later changes do not
     * reach the form.
     */
    override val dataFragment: FormFragment by lazy {
        TeamNameFormFragment().apply {
            this.dialogWindow = dialog?.window
            onDone = {
                dismissDialog()
            }
            onComplete = this@TeamNameDialogFragment.onComplete
        }
    }

    init {
        isCancelable = true
    }

}
