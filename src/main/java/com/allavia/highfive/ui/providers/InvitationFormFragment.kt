/*
 * Form that lets the user type an invitation and connect with it through HighFiveService.
 * createComponents builds a label, a text row prefilled with the invitation from the arguments,
 * and a connect button that calls saveForm. saveForm trims the input and disables the controls
 * while the connect call runs. It handles the result on the main thread: success shows an info
 * message and calls onDone, and failure shows an error in the dialog window. Subscriptions are
 * collected in disposeBag and disposed in onDestroy.
 */
package com.allavia.highfive.ui.providers

import android.os.Bundle
import android.provider.AlarmClock

import com.allavia.highfive.R
import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.service.UserExceptionInvalidInvitation
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.general.Messages

import io.reactivex.android.schedulers.AndroidSchedulers

class InvitationFormFragment : FormFragment() {

    var invitation: String? = null

    /**
     * Set in createComponents; showProgressBar, hideProgressBar and saveForm read it, so none of
     * them may run before the components exist.
     */
    lateinit var editRow: TextFieldRow
    val disposeBag: DisposeBag = DisposeBag()

    companion object {
        fun newInstance(invitation: String?): InvitationFormFragment {
            val frag = InvitationFormFragment()
            val bundle = Bundle(1)
            bundle.putString(AlarmClock.EXTRA_MESSAGE, invitation)
            frag.setArguments(bundle)

            return frag
        }

    }

    override fun getTitle(): String {
        return context?.getString(R.string.invitation_form_title) ?: ""
    }

    // MARK: - View Life Cycle
    // --------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.invitation = arguments?.getString(AlarmClock.EXTRA_MESSAGE)
    }

    override fun showProgressBar() {
        super.showProgressBar()
        okButton?.isEnabled = false
        editRow.editView.isEnabled = false
    }

    override fun hideProgressBar() {
        super.hideProgressBar()
        okButton?.isEnabled = true
        editRow.editView.isEnabled = true
    }

    override fun saveForm() {
        // A null value returns before any network call; otherwise the trimmed text is what gets
        // sent.
        val invitation = editRow.value?.trim() ?: return
        val highFiveService = HighFiveService.instance
        hideKeyboard()
        showProgressBar()

        val subscription =
            highFiveService
                .connect(invitation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        hideProgressBar()

                        Messages.showInfo(getString(R.string.invitation_connected_user_message))
                        onDone?.invoke()
                    },
                    { error ->
                        hideProgressBar()

                        // An invalid-invitation error gets its own localized text; any other error
                        // shows its own message, or an empty string when it has none.
                        val errorMessage: String? = ((error is UserExceptionInvalidInvitation))
                            .let { invalidInvitation ->
                                if (invalidInvitation) getString(R.string.invitation_invalid_message)
                                else error.message
                            }
                        Messages.showError(errorMessage ?: "", dialogWindow)
                    })

        disposeBag.add(subscription)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending connect result, so its callbacks do not run after the fragment
        // is destroyed.
        disposeBag.dispose()
    }

    override fun createComponents() {
        // Without a context nothing is built, and editRow stays uninitialized.
        val context = this.context ?: return
        // The base buttons are turned off; a RoundedButton is added instead and stored as
        // okButton, so the progress methods can disable it.
        addButtons = false
        editable = true

        // Edit section
        addRow(LabelRow(context, context.getString(R.string.invitation_form_message)))
        editRow = TextFieldRow(context, context.getString(R.string.invitation_form_placeholder)).apply {
            // Accepts 1 to 200 characters.
            this.setLengthRange(1, 200)
            addRow(this)
            this.value = invitation
        }

        // Button
        val buttonTitle = context.getString(R.string.invitation_form_connect_title)
        val button = RoundedButton(context).apply {
            this.text = buttonTitle
            this.setOnClickListener { saveForm() }
        }

        okButton = button
        layout.addView(button)

        checkComponents()
    }
}
