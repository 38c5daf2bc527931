/*
 * Collects an email address, entered twice, and an amount, then sends a cashout request through
 * HighFiveService. createComponents builds the rows. loadForm fills in the currency, the amount
 * range and the available-funds text from fiverRewardSummary, and validate checks that the emails
 * match and the minimum is met. The submit button switches to a confirmation view through
 * confirmForm, and its confirm button calls saveForm, which reports back through onDone.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.CurrencyRow
import com.allavia.highfive.ui.form.DoubleButtonRow
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.utility.NumberFormatInstance
import io.reactivex.disposables.Disposable

class CashoutFormFragment: FormFragment() {

    lateinit var email1Row: TextFieldRow
    lateinit var email2Row: TextFieldRow
    lateinit var errorRow: LabelRow
    lateinit var availableFundsRow: LabelRow
    lateinit var fundsRow: CurrencyRow
    lateinit var confirmDetailRow: LabelRow
    lateinit var confirmRow: DoubleButtonRow
    lateinit var saveRow: RoundedButton
    var fiverRewardSummary: FiverRewardSummary? = null
    /**
     * Holds the cashout subscription; while it is non-null, saveForm sends no further request.
     */
    var disposable: Disposable? = null

    override fun getTitle() : String {return (context?.getString(R.string.cashout_title)) ?: ""}

    /**
     * Pattern given to both email rows: a local part, then @, a domain, a dot and at least two
     * letters.
     */
    private val emailValidator = "^[A-Z0-9._'%+-]+@[A-Z0-9.'-]+\\.[A-Z]{2,}\$"

    override fun saveForm() {
        // If any of these three values is missing, saving stops silently, with no request and no
        // progress bar.
        val email = this.email1Row.value?.trim() ?: return
        val amount = this.fundsRow.value ?: return
        val currencyCode = this.fiverRewardSummary?.currency ?: return

        this.showProgressBar()
        if (this.disposable != null) return
        // Success and failure both invoke onDone, so the caller is told either way; a failure also
        // shows the error message.
        this.disposable = HighFiveService.instance.cashout(email, currencyCode, amount, null).subscribe({
            this.onDone?.invoke(); this.hideProgressBar()
        }, {
            this.hideProgressBar(); this.onDone?.invoke();Messages.showError(it.localizedMessage)
        })
    }

    override fun createComponents() {
        val context = this.context ?: return
        // The default form buttons are turned off; saveRow and confirmRow, added straight to
        // layout below, take their place.
        this.addButtons = false
        this.editable = true

        this.addRow(LabelRow(context, context.getString(R.string.cashout_message)))
        this.email1Row = TextFieldRow(context, context.getString(R.string.cashout_email1_title)); email1Row.setLengthRange(1, 200); email1Row.setRegularExpression(this.emailValidator)
        this.addRow(email1Row)
        this.email2Row = TextFieldRow(context, context.getString(R.string.cashout_email2_title)); email2Row.setRegularExpression(this.emailValidator); email2Row.setLengthRange(1, 200)
        this.addRow(email2Row)
        // Stays hidden until validate finds that the two emails differ.
        this.errorRow = LabelRow(context, "", View.TEXT_ALIGNMENT_TEXT_START); this.addRow(errorRow)
        this.errorRow.labelView.setTextAppearance(R.style.ErrorMessage); this.errorRow.visibility = View.GONE
        this.availableFundsRow = LabelRow(context, ""); this.addRow(availableFundsRow)
        this.fundsRow = CurrencyRow(context, context.getString(R.string.cashout_funds_title)); this.addRow(fundsRow)
        // Submit does not save; it only swaps to the confirmation view.
        this.saveRow = RoundedButton(context); saveRow.text = context.getString(R.string.cashout_funds_submit); saveRow.setOnClickListener { this.confirmForm(true) }
        this.confirmDetailRow = LabelRow(context, ""); this.confirmDetailRow.visibility = View.GONE; this.addRow(confirmDetailRow)
        this.confirmRow = DoubleButtonRow(context, context.getString(R.string.cashout_funds_confirm), context.getString(R.string.cancel))
        confirmRow.visibility = View.GONE
        this.confirmRow.button1View.setOnClickListener { this.saveForm() }
        this.confirmRow.button2View.setOnClickListener { this.confirmForm(false) }
        this.okButton = this.saveRow
        this.layout.addView(this.saveRow)
        this.layout.addView(this.confirmRow)

        this.checkComponents()
    }

    /**
     * When isOn is true, the entry rows and submit are hidden and the confirmation text and
     * Confirm/Cancel buttons are shown. When false, as Cancel passes, this is reversed.
     */
    private fun confirmForm(isOn: Boolean) {
        this.email1Row.visibility = if (isOn) View.GONE else View.VISIBLE
        this.email2Row.visibility = if (isOn) View.GONE else View.VISIBLE
        this.availableFundsRow.visibility = if (isOn) View.GONE else View.VISIBLE
        this.fundsRow.visibility = if (isOn) View.GONE else View.VISIBLE
        this.saveRow.visibility = if (isOn) View.GONE else View.VISIBLE
        this.confirmRow.visibility = if (isOn) View.VISIBLE else View.GONE
        this.confirmDetailRow.visibility = if (isOn) View.VISIBLE else View.GONE
        if (isOn && this.fiverRewardSummary != null) {
            val format = NumberFormatInstance(this.fiverRewardSummary!!.currency)
            // A null amount is formatted as 0.0, and if no formatter is returned the text falls
            // back to "0.0".
            val fund = format?.format(this.fundsRow.value ?: 0.0) ?: "0.0"
            this.confirmDetailRow.value = this.getString(R.string.cashout_withdraw_message, fund, this.email1Row.value ?: "no email")
        }
    }

    /**
     * Returns "" without a summary and "0.0" when NumberFormatInstance yields no formatter.
     */
    fun getFundString(): String {
        val fiverRewardSummary = this.fiverRewardSummary ?: return ""

        val format = NumberFormatInstance(fiverRewardSummary.currency)
        return format?.format(fiverRewardSummary.availableAmount) ?: "0.0"
    }

    override fun loadForm() {
        super.loadForm()

        val fiverRewardSummary = this.fiverRewardSummary ?: return
        this.fundsRow.currencyCode = fiverRewardSummary.currency
        // Limits the amount to between zero and all available funds; the cashout minimum is
        // checked separately in validate.
        this.fundsRow.setRange(0.0, fiverRewardSummary.availableAmount)

        val format = NumberFormatInstance(fiverRewardSummary.currency)
        val funds = format?.format(fiverRewardSummary.availableAmount) ?: "0.0"
        // The cashout minimum fills the message's second slot.
        val minimum = format?.format(fiverRewardSummary.cashoutMinimum) ?: "0.0"
        this.availableFundsRow.value = this.context?.getString(R.string.cashout_available_funds_message, funds, minimum)
    }

    override fun validate(): Boolean {
        if (!super.validate()) return false

        // The two fallbacks differ, so a missing email never equals the other field, even when
        // both are missing.
        val email1 = this.email1Row.value?.trim() ?: "!!!!no1!!!!"
        val email2 = this.email2Row.value?.trim() ?: "!!!!no2!!!!"
        val emailMatch = email1 == email2
        // Hidden on every run, so a corrected mismatch clears the message.
        this.errorRow.visibility = View.GONE
        if (!emailMatch) {
            this.errorRow.value = this.getString(R.string.cashout_match_emails_message)
            this.errorRow.visibility = View.VISIBLE
        }
        val minimum = this.fiverRewardSummary?.cashoutMinimum ?: 0.0
        // The amount check shows no error row. A null amount counts as 0.0, so with a minimum of
        // 10.0 an empty field fails while 10.0 passes; with no summary the minimum is 0.0.
        return emailMatch && (this.fundsRow.value ?: 0.0) >= minimum
    }
}
