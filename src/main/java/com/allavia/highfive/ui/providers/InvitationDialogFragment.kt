/*
 * Non-cancelable dialog container that hosts an InvitationFormFragment prefilled with an
 * invitation string. The invitation travels in the arguments bundle, is read in onCreate, and is
 * passed on when the form is lazily built on first access to dataFragment. The form receives the
 * dialog window and a callback that dismisses the dialog when it finishes.
 */
package com.allavia.highfive.ui.providers

import android.os.Bundle
import android.provider.AlarmClock

import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class InvitationDialogFragment : DialogContainerFragment() {

    var invitation: String? = null

    init {
        isCancelable = false
    }

    override val title: String
        get() = context?.getString(R.string.invitation_form_title) ?: ""

    companion object {
        fun newInstance(invitation: String?): InvitationDialogFragment {
            val frag = InvitationDialogFragment()
            val bundle = Bundle(1)
            // The same key is read in onCreate and in InvitationFormFragment.
            bundle.putString(AlarmClock.EXTRA_MESSAGE, invitation)
            frag.setArguments(bundle)
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.invitation = arguments?.getString(AlarmClock.EXTRA_MESSAGE)
    }

    /**
     * Lazy, so invitation and dialog?.window are read at first access; an access before onCreate
     * would pass a null invitation.
     */
    private val formFragment: FormFragment by lazy {
        InvitationFormFragment.newInstance(invitation).apply {
            this.dialogWindow = dialog?.window
            this.onDone = {
                dismissDialog()
            }
        }
    }

    override val dataFragment: FormFragment
        get() {
            return formFragment
        }
}
