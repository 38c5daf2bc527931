/*
 * Full-screen dialog that shows the policy form and turns the save button into an OK button that
 * only closes the dialog.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.widget.Button
import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class PolicyDialogFragment : DialogContainerFragment() {
    private var _formFragment: FormFragment? = null

    override val title: String
        get() = getString(R.string.policy_title)

    override val dataFragment: FormFragment
        get() {
            // Created once on first access so every read returns the same form; it receives the
            // dialog's window as it is at that moment, which is null if the dialog is not built
            // yet.
            if (_formFragment == null) {
                _formFragment = PolicyFormFragment().apply {
                    dialogWindow = this@PolicyDialogFragment.dialog?.window
                }
            }

            return _formFragment!!
        }

    override val fullScreen = true

    override fun onResume() {
        view?.findViewById<Button>(R.id.form_dialog_save)?.let { button ->
            button.setOnClickListener { dismissDialog() }
            button.text = getString(R.string.ok)
            button.visibility = View.VISIBLE
        }

        super.onResume()
    }
}
