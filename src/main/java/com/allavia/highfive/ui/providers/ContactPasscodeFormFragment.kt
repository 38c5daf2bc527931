/*
 * Drives a three-step activation form: the user enters a contact address, then a six-digit
 * passcode, then accepts the terms. The `state` property selects the step. createComponents builds
 * every row once and calls updateState, which shows or hides the rows and enables the next button
 * for the current state. The row change callbacks also call updateState, so the button tracks
 * input validity as the user types. nextTapped sends the step's request through HighFiveService
 * and moves `state` on success or failure; its subscriptions are kept in disposeBag until
 * onDestroy.
 */
package com.allavia.highfive.ui.providers

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import com.allavia.highfive.AppConstants
import com.allavia.highfive.R
import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.service.UserExceptionActivationError
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.MaterialTextFieldRow
import com.allavia.highfive.ui.form.SwitchRow
import com.allavia.highfive.ui.fragments.PolicyDialogFragment
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.ui.style.AppColors

class ContactPasscodeFormFragment : FormFragment() {
    companion object {
        /**
         * Puts the contact into the fragment arguments under BUNDLE_CONTACT; the 2 passed to
         * Bundle is only an initial capacity.
         */
        fun newInstance(contact: String?) : ContactPasscodeFormFragment {
            val fragment = ContactPasscodeFormFragment()
            val bundle = Bundle(2)
            bundle.putString(BUNDLE_CONTACT, contact)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Falls back to an empty title when the fragment is not attached to a context.
     */
    override fun getTitle(): String = this.context?.getString(R.string.contact_provider_title) ?: ""
    // Every change is mirrored into AppConstants.
    private var state: ConnectionProviderState = ConnectionProviderState.start
        set(value) {
            // A property initializer bypasses this setter, so the default `start` is not written
            // to AppConstants; onCreate's assignment is the first write.
            AppConstants.connectionProviderState = value
            field = value
        }
    var contact: String? = null
    /**
     * These lateinit views are created only in createComponents, and updateState reads every one
     * of them, so updateState must not run before createComponents has finished.
     */
    lateinit var titleRow: LabelRow
    lateinit var userNameText: LabelRow
    lateinit var messageRow: LabelRow
    lateinit var termsAndConditionsButton: Button
    lateinit var acceptRow: SwitchRow
    lateinit var contactRow: MaterialTextFieldRow
    lateinit var passcodeRow: MaterialTextFieldRow
    lateinit var accessMessageText: LabelRow
    lateinit var nextButton: RoundedButton
    lateinit var retryButton: Button
    lateinit var resendAccessText: LabelRow
    /**
     * Holds the activation request subscriptions so onDestroy can cancel any request still in
     * flight.
     */
    val disposeBag = DisposeBag()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are restored from AppConstants rather than from savedInstanceState, so the
        // flow resumes at the last stored step.
        this.contact = AppConstants.connectionContact
        this.state = AppConstants.connectionProviderState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The lookup may return null, in which case the background is left unchanged.
        val scrollView = v.findViewById<ScrollView>(R.id.object_scrollview)
        scrollView?.apply {
            this.setBackgroundColor(Color.WHITE)
        }
        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState) {
            // The contact and state are written under BUNDLE_CONTACT and BUNDLE_STATE; state must
            // be Serializable for putSerializable.
            putString(BUNDLE_CONTACT, contact)
            putSerializable(BUNDLE_STATE, state)
        }
    }

    /**
     * Does nothing, because the input leaves the form only through the service calls in
     * nextTapped.
     */
    override fun saveForm() = Unit

    /**
     * Hides every optional view first and then reveals only those for the current state, so views
     * from an earlier step never stay visible. For example, in submitted the passcode row, resend
     * text, access message and retry button are visible, and next is enabled only once the
     * passcode matches its pattern.
     */
    fun updateState()
    {
        titleRow.value = getString(state.getTitleTextId())
        messageRow.value = getString(state.getMessageTextId())
        contactRow.visibility = View.GONE
        passcodeRow.visibility = View.GONE
        termsAndConditionsButton.visibility = View.GONE
        userNameText.value = HighFiveService.instance.user.fullName
        acceptRow.view.visibility = View.GONE
        userNameText.visibility = View.GONE
        resendAccessText.visibility = View.GONE
        accessMessageText.visibility = View.GONE
        // The button reads "get started" only on the final terms step; every other step shows
        // "next".
        nextButton.setText(
                if (state == ConnectionProviderState.unaccepted)
                    R.string.contact_provider_get_started_button
                else
                    R.string.contact_provider_next_button
        )

        when (state) {
            ConnectionProviderState.unaccepted -> {
                termsAndConditionsButton.visibility = View.VISIBLE
                userNameText.visibility = View.VISIBLE
                acceptRow.view.visibility = View.VISIBLE
            }

            ConnectionProviderState.start -> {
                contactRow.visibility = View.VISIBLE
            }

            ConnectionProviderState.submitted -> {
                passcodeRow.visibility = View.VISIBLE
                resendAccessText.visibility = View.VISIBLE
                accessMessageText.visibility = View.VISIBLE
            }
            else -> {
                passcodeRow.visibility = View.GONE
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
        // it do not shift between steps.
        retryButton.visibility = if (state == ConnectionProviderState.submitted) View.VISIBLE else View.INVISIBLE

        // Each step has its own enabling condition: accepted terms, a valid contact, a valid
        // passcode, or nothing at all in verification.
        nextButton.isEnabled = (
                state == ConnectionProviderState.unaccepted && AppConstants.termsAccepted
                || state == ConnectionProviderState.start && contactRow.valid()
                || state == ConnectionProviderState.verification
                || state == ConnectionProviderState.submitted && passcodeRow.valid()
        )


    }

    override fun hideProgressBar() {
        super.hideProgressBar()
        // Re-enables the base form's ok button once a request finishes; okButton may be null.
        okButton?.isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops pending request callbacks from calling updateState or showing
        // dialogs after the fragment is gone.
        disposeBag.dispose()
    }

    override fun createComponents() {

        // Without a context no rows are built, and the lateinit fields stay uninitialized.
        val context = this.context ?: return
        addButtons = false
        editable = true

        val logo = ImageView(context)
        // The logo spans the full width and is 300 pixels tall.
        logo.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,300)
        logo.setImageDrawable(context.getDrawable(R.drawable.logo))
        addView(logo)

        titleRow = LabelRow(context,"", View.TEXT_ALIGNMENT_CENTER)
        titleRow.value = getString(state.getTitleTextId())
        titleRow.labelView.setTextAppearance(R.style.OnboardTitle)
        addRow(titleRow)

        userNameText = LabelRow(context,"", View.TEXT_ALIGNMENT_CENTER)
        userNameText.labelView.setTextAppearance(R.style.OnboardTitle)
        userNameText.labelView.setTextColor(AppColors.bar)
        addRow(userNameText)

        messageRow = LabelRow(context,"", View.TEXT_ALIGNMENT_TEXT_START, true)
        addRow(messageRow)


        termsAndConditionsButton = Button(context)
        termsAndConditionsButton.background = ColorDrawable(Color.TRANSPARENT)

        val termsMessage = context.getString(R.string.payroll_validation_view_terms_message)

        // On API 24 and above the flag-taking overload is used; older versions fall back to the
        // deprecated single-argument form.
        val titleHtml =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(termsMessage, Html.FROM_HTML_MODE_COMPACT)
                else
                    @Suppress("DEPRECATION")
                    Html.fromHtml(termsMessage)

        termsAndConditionsButton.text = titleHtml
        termsAndConditionsButton.setOnClickListener {
            termsAndConditionsTapped()
        }
        // Added straight to the layout instead of through addRow.
        layout.addView(termsAndConditionsButton)

        acceptRow = SwitchRow(
                context,
                getString(R.string.payroll_validation_field_accept),
                true
        )
        acceptRow.validatesWhenOn()
        // A null switch value counts as not accepted. Turning the switch on stores true and
        // re-runs updateState, which enables next while the state is unaccepted.
        acceptRow.onRowChanged =  { value ->
            AppConstants.termsAccepted = value ?: false
            updateState()
        }

        acceptRow.onRowInvalid =  {
            AppConstants.termsAccepted = false
            updateState()
        }
        addRow(acceptRow)


        // Hidden at creation; the updateState call at the end of this method decides the real
        // visibility.
        termsAndConditionsButton.visibility = View.GONE
        acceptRow.view.visibility = View.GONE

        contactRow = MaterialTextFieldRow(
                context,
                getString(R.string.contact_provider_contact_row_title),
                View.TEXT_ALIGNMENT_TEXT_START
        )
        contactRow.value = contact
        this.addRow(contactRow)
        contactRow.onRowChanged =  {  updateState() }
        contactRow.onRowInvalid =  {  updateState() }
        contactRow.setRegularExpression(
                "^(@@sta)?(@@dev)?[A-Z0-9._%'+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}\$",
                getString(R.string.contact_provider_contact_row_error)
        )

        passcodeRow = MaterialTextFieldRow(
                context,
                getString(R.string.contact_provider_passcode_row_title),
                View.TEXT_ALIGNMENT_TEXT_START
        )
        passcodeRow.onRowInvalid =  {  updateState() }
        passcodeRow.onRowChanged =  {  updateState() }
        this.addRow(passcodeRow)
        // The pattern requires exactly six digits: 123456 passes, while 12345 or 12a456 fails.
        passcodeRow.setRegularExpression(
                "^[0-9]{6}\$",
                getString(R.string.contact_provider_passcode_row_error)
        )


        accessMessageText = LabelRow(
                context,
                getString(R.string.contact_provider_access_message)
        )
        addRow(accessMessageText)
        accessMessageText.visibility = View.GONE


        nextButton = RoundedButton(context, 0f)
        nextButton.text = getString(R.string.contact_provider_next_button)
        addView(nextButton)

        resendAccessText = LabelRow(
                context,
                getString(R.string.contact_provider_resend_message)
        )
        addRow(resendAccessText)
        resendAccessText.visibility = View.GONE

        retryButton = Button(context)
        retryButton.text = getString(R.string.contact_provider_back_button)
        retryButton.background = ColorDrawable(Color.TRANSPARENT)
        retryButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        retryButton.paintFlags = retryButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        addView(retryButton)

        retryButton.setOnClickListener {
            // Taps are ignored while the button is disabled.
            if (it.isEnabled)
                backTapped()
        }

        nextButton.setOnClickListener {
            if (it.isEnabled)
                nextTapped()
        }

        // A weighted filler 1000 pixels tall that sits below the buttons and takes up the
        // remaining space.
        val buttonPad = View(context)
        val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1000)
        layoutParam.weight = 1.0f
        buttonPad.layoutParams = layoutParam
        addView(buttonPad)

        // Applies the visibility and button rules for the state restored in onCreate.
        updateState()

        hideSeparator()



    }

    private fun termsAndConditionsTapped() {
        val dialog = PolicyDialogFragment()
        dialog.pad = false
        // Without an activity the policy dialog is not shown.
        val fm = activity?.supportFragmentManager ?: return
        dialog.show(fm.beginTransaction(), "policy")
    }

    /**
     * Only the submitted step has a back move: it returns to start and clears the passcode so a
     * stale code is not shown again. In every other state the view is just refreshed.
     */
    fun backTapped() {
        when (state) {
            ConnectionProviderState.submitted -> {
                this.state = ConnectionProviderState.start
                this.passcodeRow.value = ""
            }
            else -> {}
        }
        updateState()
    }

    /**
     * Acts only when the current state's input is valid; any other combination returns without
     * doing anything.
     */
    fun nextTapped() {
        hideKeyboard()
        if (state == ConnectionProviderState.unaccepted && AppConstants.termsAccepted)
        {
            // On the terms step the activation completes immediately, and the onDone callback, if
            // one is set, is invoked.
            HighFiveService.instance.completeActivation()
            this.onDone?.invoke()
            return
        }
        else if (state == ConnectionProviderState.start && contactRow.valid()) {
            // The contact is trimmed before use; a null value aborts before the progress bar
            // appears.
            val contact = contactRow.value?.trim() ?: return
            val service = HighFiveService.instance
            showProgressBar()
            // The contact is stored before the request, so onCreate finds it even if the fragment
            // is recreated mid-request.
            AppConstants.connectionContact = contact
            val disposable = service.activateContact(contact)
                    .subscribe({
                        hideProgressBar()
                        // On success the form advances to passcode entry.
                        state = ConnectionProviderState.submitted
                        updateState()
                    },  {
                        hideProgressBar()
                        // On failure the form returns to contact entry. An activation error gets
                        // its own dialog; any other error shows its message, or an empty one if
                        // the message is null.
                        state = ConnectionProviderState.start
                        updateState()
                        if (it is UserExceptionActivationError) {
                            showCustomErrorAlert()
                        } else {
                            Messages.showError(it.message ?: "", dialogWindow)
                        }
                    })
            disposeBag.add(disposable)
        }
        else if (state == ConnectionProviderState.submitted && passcodeRow.valid()) {
            // The contact row still holds the earlier entry, because hiding it in the submitted
            // step does not clear its value.
            val contact = contactRow.value?.trim() ?: return
            val code = this.passcodeRow.value?.trim() ?: return
            AppConstants.passcode = code
            AppConstants.contact = contact
            val service = HighFiveService.instance
            showProgressBar()
            val disposable = service.activatePasscode(contact, code)
                    .subscribe(
                            {
                                hideProgressBar()
                                // A correct passcode moves the form on to the terms step.
                                state = ConnectionProviderState.unaccepted
                                updateState()
                            },
                            {
                                hideProgressBar()
                                // A failed passcode keeps the form on the same step with the
                                // entered code still in place, so the user can correct it and
                                // retry.
                                state = ConnectionProviderState.submitted
                                updateState()
                                val message = it.message ?: ""
                                Messages.showError(message, dialogWindow)
                            }
                    )
            // Disposed in onDestroy, as the contact step's request is.
            disposeBag.add(disposable)
        }
    }

    /**
     * Shows the alert only while attached to an activity; its retry button simply closes the
     * dialog.
     */
    fun showCustomErrorAlert() {
        activity?.let {
            val alert = AlertDialog.Builder(it)
                    .setTitle(R.string.invalid_contact_title)
                    .setMessage(R.string.invalid_contact_message)
                    .setPositiveButton(R.string.invalid_contact_retry) { _, _ -> }

            val dialog = alert.create()
            dialog.show()
        }
    }
}
