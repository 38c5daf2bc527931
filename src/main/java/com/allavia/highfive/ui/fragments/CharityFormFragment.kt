/*
 * Builds a two-step charity cashout form. In the entry step the user picks a charity from the
 * reward summary and enters an amount limited by the available funds. The save button then
 * switches to a confirmation step that restates the choice. fiverRewardSummary must be set before
 * loadForm runs, because loadForm copies its currency, limit and charity list into the rows.
 * Confirming calls the cashout service through an RxJava subscription kept in disposable, which
 * also blocks repeat requests and is disposed with the fragment.
 */
package com.allavia.highfive.ui.fragments

import android.view.View

import com.allavia.highfive.R
import com.allavia.highfive.model.Charity
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.CurrencyRow
import com.allavia.highfive.ui.form.DoubleButtonRow
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.SpinnerRow
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.utility.NumberFormatInstance

import io.reactivex.disposables.Disposable

class CharityFormFragment : FormFragment() {

    lateinit var charitySelectionRow: SpinnerRow<Charity>
    lateinit var availableFundsRow: LabelRow
    lateinit var fundsRow: CurrencyRow
    lateinit var saveRow: RoundedButton
    lateinit var confirmDetailRow: LabelRow

    override fun getTitle() = context?.getString(R.string.cashout_charity_title) ?: ""

    /**
     * Read by loadForm, confirmForm, getFundString and saveForm; while it is null, loadForm leaves
     * the rows unconfigured and saveForm returns before any request.
     */
    var fiverRewardSummary: FiverRewardSummary? = null

    lateinit var confirmRow: DoubleButtonRow
    /**
     * Non-null while a cashout request is outstanding or after one has succeeded; only the error
     * path resets it, so after a success later saveForm calls return early.
     */
    var disposable: Disposable? = null

    override fun createComponents() {

        val context = this.context ?: return
        addButtons = false
        editable = true

        addRow(LabelRow(context, context.getString(R.string.cashout_charity_message), false))

        charitySelectionRow =
            SpinnerRow(context, getString(R.string.cashout_charity_selection_title), arrayOf()) {
                it.name
            }
        charitySelectionRow.onRowChanged = {
            this.checkComponents()
        }

        addRow(charitySelectionRow)
        availableFundsRow = LabelRow(context, "", false)
        addRow(availableFundsRow)
        fundsRow = CurrencyRow(context, context.getString(R.string.cashout_funds_title))
        addRow(fundsRow)
        saveRow = RoundedButton(context).apply {
            setText(context.getString(R.string.cashout_funds_submit))
            // This button sends nothing itself; it only switches to the confirmation step.
            setOnClickListener { confirmForm(true) }
        }
        confirmDetailRow = LabelRow(context, "", false).apply {
            visibility = View.GONE
        }
        addRow(confirmDetailRow)
        confirmRow =
            DoubleButtonRow(context, context.getString(R.string.cashout_funds_confirm), context.getString(R.string.cancel)).apply {
                visibility = View.GONE
            }
        // Only the confirm button sends the request; Cancel returns to the entry step, and the
        // rows keep the values already entered.
        confirmRow.button1View.setOnClickListener {
            saveForm()
        }
        confirmRow.button2View.setOnClickListener { confirmForm(false) }

        okButton = saveRow

        layout.addView(saveRow)
        layout.addView(confirmRow)
        checkComponents()
    }

    /**
     * With isOn true, hides the picker, funds label, amount field and save button and shows the
     * confirm buttons and detail text; false reverses this. The detail text is rebuilt only when
     * entering confirmation, and only if fiverRewardSummary is set.
     */
    private fun confirmForm(isOn: Boolean) {
        charitySelectionRow.visibility = if (isOn) View.GONE else View.VISIBLE
        availableFundsRow.visibility = if (isOn) View.GONE else View.VISIBLE
        fundsRow.visibility = if (isOn) View.GONE else View.VISIBLE
        saveRow.visibility = if (isOn) View.GONE else View.VISIBLE

        confirmRow.visibility = if (isOn) View.VISIBLE else View.GONE
        confirmDetailRow.visibility = if (isOn) View.VISIBLE else View.GONE
        if (isOn) {
            fiverRewardSummary?.let {
                val formatter = NumberFormatInstance(it.currency)
                // Shows the entered amount; an empty field formats as zero, and a missing formatter
                // gives "0.0".
                val amountString = formatter?.format(fundsRow.value ?: 0.0) ?: "0.0"

                // Falls back to a fixed label when no charity is selected.
                val selectedCharity = charitySelectionRow.value?.name ?: "no charity"
                confirmDetailRow.value = getString(R.string.cashout_withdraw_message, amountString, selectedCharity)
            }
        }
    }

    /**
     * Formats the summary's available amount in its currency, or returns an empty string when no
     * summary is set.
     */
    fun getFundString(): String {
        val fiverRewardSummary = this.fiverRewardSummary ?: return ""
        val formatter = NumberFormatInstance(fiverRewardSummary.currency)
        return formatter?.format(fiverRewardSummary.availableAmount) ?: "0.0"
    }

    override fun validate(): Boolean {
        // A charity must be picked in addition to whatever the base form checks.
        return super.validate() && charitySelectionRow.value != null
    }

    override fun loadForm() {
        super.loadForm()
        fiverRewardSummary?.let {

            fundsRow.currencyCode = it.currency
            // Limits entries to between zero and the available amount, for example 0.0 to 25.0
            // when 25.0 is available.
            fundsRow.setRange(0.0, it.availableAmount)
            charitySelectionRow.changeOptions(it.availableCharities.toTypedArray())

            val formatter = NumberFormatInstance(it.currency)
            val availableString = formatter?.format(it.availableAmount) ?: "0.0"
            val cashoutString = formatter?.format(it.cashoutMinimum) ?: "0.0"

            availableFundsRow.value = context?.getString(R.string.cashout_available_funds_message, availableString, cashoutString)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending cashout subscription so that its callbacks do not run after the
        // fragment is gone.
        disposable?.dispose()
    }

    override fun saveForm() {
        // Returns silently unless a charity, an amount and the summary's currency are all present.
        val selectedCharity = charitySelectionRow.value ?: return
        val amount = fundsRow.value ?: return
        val currency = fiverRewardSummary?.currency ?: return
        this.showProgressBar()
        // a cashout request is already pending
        if(disposable != null) {
            return
        }
        disposable = HighFiveService.instance.cashout("", currency, amount, selectedCharity.id)
            .subscribe({

                // On success, onDone lets the owning dialog close; on failure, disposable is
                // cleared so the user can retry, and the error message is shown.
                onDone?.invoke()
                this.hideProgressBar()
            }, {
                disposable = null
                this.hideProgressBar()
                Messages.showError(it.localizedMessage)
            })
    }
}
