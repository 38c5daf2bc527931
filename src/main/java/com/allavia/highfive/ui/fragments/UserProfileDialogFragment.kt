/*
 * Wraps a UserProfileFragment form in a non-cancelable, full-screen dialog container. The form is
 * built lazily with its own buttons off and bound to the service's current user. onResume wires
 * the container's save button to the form, and the form's onDone closes the dialog and then calls
 * onDismiss.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.widget.Button
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

/**
 * Full screen dialog showing the user's profile
 */
class UserProfileDialogFragment :DialogContainerFragment() {
    init {
        isCancelable = false
    }

    /* The form shown inside this dialog */
    private val userProfileFragment : UserProfileFragment by lazy {
        val fragment = UserProfileFragment()

        fragment.addButtons = false
        fragment.dataObject = HighFiveService.instance.user
        // onDone runs only after a successful update, so the dialog stays open when saving fails.
        fragment.onDone = {
            dismissDialog()
            onDismiss?.let { it() }
        }
        fragment
    }

    override val title: String get() = context?.getString(R.string.view_profile_title) ?: ""

    override fun onResume() {
        // The container's save button is made visible and also handed to the form as its okButton
        // before super.onResume runs.
        val save = view?.findViewById<Button>(R.id.form_dialog_save)
        save?.setOnClickListener { userProfileFragment.save() }
        save?.text = getString(R.string.save)
        save?.visibility = View.VISIBLE
        userProfileFragment.okButton = save

        super.onResume()
    }
    override val dataFragment get() = userProfileFragment

    override val fullScreen: Boolean get() {
        return true
    }

}
