/*
 * Shows a read-only fund summary report as a form of header and label rows filled from a report
 * result map. The init block names the report and builds its parameters from the current service
 * user. createComponents adds the rows in display order, and loadForm then copies the values from
 * results into them, setting currency before any amount is formatted. The right button only calls
 * onFinished.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.HeaderRow
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.utility.NumberFormatInstance

class FundSummaryFragment: ReportFragment() {
    var currency = "GBP"

    /**
     * Runs at construction, so HighFiveService.instance.user must already be available; a null
     * fundAllocationId is sent as an empty fundId.
     */
    init {
        name = "summaryfundReport"
        val user = HighFiveService.instance.user
        parameters = mapOf(
                "companyId" to user.companyId,
                "fundId" to (user.fundAllocationId ?: ""),
                "fiverstatus" to ""
        )
    }

    override fun getTitle(): String = getString(R.string.menu_item_fund)
    override fun getRightButtonCode() = R.string.fa_check_circle
    override fun getTitleId() = R.string.menu_item_fund

    override fun createComponents() {
        super.createComponents()
        addButtons = false
        addRow(summarySectionRow)
        addRow(nameRow)
        addRow(currencyRow)
        addRow(budgetHolderRow)
        addRow(fiversRow)
        addRow(fundSectionRow)
        addRow(availableFundsRow)
        addRow(maxGroupRewardRow)
        addRow(maxRewardRow)
    }

    /**
     * Each row is built on first access, which createComponents triggers; context!! throws if the
     * fragment has no context at that point.
     */
    private val summarySectionRow by lazy { HeaderRow(context!!, getString(R.string.fund_summary_summary)) }
    private val nameRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_name)) }
    private val currencyRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_currency)) }
    private val budgetHolderRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_budget_holder)) }
    private val fiversRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_fiver_count)) }

    private val fundSectionRow by lazy { HeaderRow(context!!, getString(R.string.fund_summary_funds)) }
    private val availableFundsRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_available_funds)) }
    private val maxGroupRewardRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_max_group_reward)) }
    private val maxRewardRow by lazy { LabelRow(context!!, getString(R.string.fund_summary_max_reward)) }

    override fun onRightButtonClicked() {
        onFinished?.invoke()
    }

    override fun loadForm() {
        super.loadForm()
        results?.let {
            nameRow.value = it["name"] as? String
            currencyRow.value = it["currency"] as? String
            // The amounts below are in the fund's own currency.
            currency = it["currency"] as? String ?: currency
            budgetHolderRow.value = it["budgetHolder"] as? String
            // A missing or non-Double fivers value shows as 1, and toInt truncates, so 3.7 shows
            // as 3.
            fiversRow.value = ((it["fivers"] as? Double) ?: 1.0).toInt().toString()
            availableFundsRow.value = currencyValue(it, "AvailableFund")
            maxGroupRewardRow.value = currencyValue(it, "maxGroupReward")
            maxRewardRow.value = currencyValue(it, "maxReward")
        }
    }

    fun currencyValue(map: Map<String, Any>, key: String) : String {
        // The cast throws if the key is absent or its value is not a Double.
        val amount = map[key] as Double
        // Amounts are formatted with this fragment's currency field, which loadForm sets from the
        // report's "currency" value. If no formatter is returned, the row shows an empty string.
        return NumberFormatInstance(currency)?.format(amount) ?: ""
    }

    /**
     * Adds the two amounts before formatting, so 10.0 and 2.5 produce one formatted amount of
     * 12.5; each key must hold a Double.
     */
    fun currencySumValue(map: Map<String, Any>, key1: String, key2: String) : String {
        val amount1 = map[key1] as Double
        val amount2 = map[key2] as Double
        return NumberFormatInstance(currency)?.format(amount1 + amount2) ?: ""
    }
}
