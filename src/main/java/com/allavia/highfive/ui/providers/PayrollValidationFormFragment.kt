/*
 * Builds a payroll entry form and hands the trimmed entry to a check supplied from outside.
 * createComponents lays out a prompt, a text field, a terms button, an acceptance switch that
 * writes AppConstants.termsAccepted, and a validate button that calls saveForm. saveForm runs
 * onValidate, then either calls onDone or shows the failure message, and shows a different message
 * when onValidate is unset. createComponents must run before saveForm, since editRow is lateinit
 * and is only assigned there.
 */
package com.allavia.highfive.ui.providers

import android.text.InputType
import android.widget.Button
import android.widget.LinearLayout

import com.allavia.highfive.AppConstants
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.SwitchRow
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.fragments.PolicyDialogFragment
import com.allavia.highfive.ui.general.Messages

class PayrollValidationFormFragment : FormFragment() {
    lateinit var editRow: TextFieldRow
    lateinit var acceptRow: SwitchRow
    /**
     * Set by the owner before the form is used; when null, saveForm shows the missing-check
     * message instead of validating.
     */
    var onValidate: ((String) -> Boolean)? = null
    lateinit var termsAndConditionsButton: Button

    override fun saveForm() {
        // A null field value ends the call with no message; otherwise outer whitespace is removed,
        // so "  A12 " is checked as "A12".
        val payroll = editRow.value?.trim() ?: return
        HighFiveService.instance.apply {
            hideKeyboard()
            onValidate?.let { validate ->
                if (validate(payroll)) {
                    onDone?.apply { this() }
                } else {
                    val msg = getString(R.string.payroll_validation_failed_message)
                    Messages.showError(msg, dialogWindow)
                }
            } ?: kotlin.run {
                val msg = getString(R.string.payroll_validation_missing_message)
                Messages.showError(msg, dialogWindow)
            }
        }
    }

    override fun getTitle(): String = context?.getString(R.string.payroll_validation_form_title) ?: ""

    override fun createComponents() {
        val context = context ?: return

        // The form's own buttons are turned off; the validate button is added by hand further
        // down.
        addButtons = false
        editable = true

        var msg = context.getString(R.string.payroll_validation_field_message)
        addRow(LabelRow(context, msg))

        msg = context.getString(R.string.payroll_validation_field_placeholder)
        editRow = TextFieldRow(context, msg).apply {
            // The length range is handed to the row, from 1 to 200 characters.
            setLengthRange(1, 200)
            editView.inputType = InputType.TYPE_CLASS_TEXT
        }
        addRow(editRow)

        msg = context.getString(R.string.payroll_validation_accept_message)
        addRow(LabelRow(context, msg))

        this.termsAndConditionsButton = Button(context).apply {
            text = context.getString(R.string.payroll_validation_view_terms_message)
            setOnClickListener { termsAndConditionsTapped() }
            // Added straight to the layout instead of as a row, so it sits between the acceptance
            // label and the switch.
            this@PayrollValidationFormFragment.layout.addView(this)
        }
        msg = this.getString(R.string.payroll_validation_field_accept)
        acceptRow = SwitchRow(context, msg).apply {
            validatesWhenOn()
            // As in the passcode form, the switch is the acceptance SplashActivity reads.
            onRowChanged = { AppConstants.termsAccepted = it ?: false }
            // A null value from onRowChanged counts as not accepted, and a row reported invalid
            // also clears the shared flag.
            onRowInvalid = { AppConstants.termsAccepted = false }
            this@PayrollValidationFormFragment.addRow(this)
        }

        okButton = RoundedButton(context).apply {
            text = context.getString(R.string.payroll_validation_validate_button)
            setOnClickListener { saveForm() }
            this@PayrollValidationFormFragment.layout.addView(this)
        }
        layout.addView(LinearLayout(context).apply {
            id = R.id.snackbar_holder
        })

        checkComponents()
    }

    private fun termsAndConditionsTapped() {
        // A new dialog is built on each tap, with padding off. It is shown under the tag "policy"
        // only while the fragment has an activity.
        PolicyDialogFragment().apply dialog@{
            this.pad = false
            this@PayrollValidationFormFragment.activity?.apply {
                this.supportFragmentManager?.apply {
                    // DialogFragment.show with a transaction adds the dialog and commits that
                    // transaction itself.
                    this.beginTransaction().also { this@dialog.show(it, "policy") }
                }
            }
        }
    }
}
