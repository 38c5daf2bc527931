/*
 * Shows a report of a user's rewards and cash-outs in one currency, broken into this month, this
 * year and earlier. The init block and the currency setter both build the query parameters from
 * the current service user. createComponents builds and adds the rows, then loadForm fills their
 * values from the report results, formatting each amount in the chosen currency.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.HeaderRow
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.utility.NumberFormatInstance

class CashoutSummaryReportFragment(): ReportFragment() {
    lateinit var summarySectionRow: HeaderRow
    lateinit var previousRewardsRow: LabelRow
    lateinit var cashedOutRow: LabelRow

    lateinit var monthSectionRow: HeaderRow
    lateinit var thisMonthRewardsRow: LabelRow
    lateinit var thisMonthCashedOutRow: LabelRow

    lateinit var yearSectionRow: HeaderRow
    lateinit var thisYearRewardsRow: LabelRow
    lateinit var thisYearCashedOutRow: LabelRow

    lateinit var totalSectionRow: HeaderRow
    lateinit var pastYearSectionRow: HeaderRow
    lateinit var totalRewardsRow: LabelRow
    lateinit var totalCashedOutRow: LabelRow

    /**
     * Defaults to GBP until a caller sets it; each assignment replaces the whole parameters map,
     * so it should happen before the report is loaded.
     */
    var currency = "GBP"
        set(value) {
            field = value
            // Keep the report query in step with the selected currency.
            val user = HighFiveService.instance.user
            parameters = mapOf("companyId" to user.companyId, "fiverId" to user.id,
                                           "currency" to value)
        }

    init {
        name = "summarymyRewardsReport"
        val user = HighFiveService.instance.user
        parameters = mapOf("companyId" to user.companyId, "fiverId" to user.id,
                                       "currency" to currency)
    }

    override fun createComponents() {
        super.createComponents()
        addButtons = false

        // We need the context to create rows.
        val context = getContext() ?: return

        // Create rows, as we have the context.
        summarySectionRow = HeaderRow(context, getString(R.string.cashout_report_summary_title))
        previousRewardsRow = LabelRow(context, getString(R.string.cashout_report_previous_rewards))
        cashedOutRow = LabelRow(context, getString(R.string.cashout_report_previous_cashout))

        monthSectionRow = HeaderRow(context, getString(R.string.cashout_report_month_title))
        thisMonthRewardsRow = LabelRow(context, getString(R.string.cashout_report_rewards_this_month))
        thisMonthCashedOutRow = LabelRow(context, getString(R.string.cashout_report_cashout_this_month))

        yearSectionRow = HeaderRow(context, getString(R.string.cashout_report_year_title))
        thisYearRewardsRow = LabelRow(context, getString(R.string.cashout_report_rewards_this_year))
        thisYearCashedOutRow = LabelRow(context, getString(R.string.cashout_report_cashout_this_year))

        totalSectionRow = HeaderRow(context, getString(R.string.cashout_report_summary_title))
        pastYearSectionRow = HeaderRow(context, getString(R.string.cashout_report_previous_cashout))
        totalRewardsRow = LabelRow(context, getString(R.string.cashout_report_total_rewards))
        totalCashedOutRow = LabelRow(context, getString(R.string.cashout_report_total_cashout))

        // Add rows to view.
        addRow(summarySectionRow)
        // Rows show in the order they are added, not the order they were built: in each section
        // the cash-out row comes before the rewards row.
        addRow(totalCashedOutRow)
        addRow(totalRewardsRow)

        addRow(monthSectionRow)
        addRow(thisMonthCashedOutRow)
        addRow(thisMonthRewardsRow)

        addRow(yearSectionRow)
        addRow(thisYearCashedOutRow)
        addRow(thisYearRewardsRow)

        addRow(pastYearSectionRow)
        addRow(cashedOutRow)
        addRow(previousRewardsRow)
    }

    override fun loadForm() {
        super.loadForm()

        // With no results yet the rows keep whatever values they already had.
        val results = results ?: return
        cashedOutRow.value = currencyValue(results, "PreviousCashout")
        previousRewardsRow.value = currencyValue(results, "PreviousRewards")

        thisYearRewardsRow.value = currencyValue(results, "ThisYearRewards")
        thisYearCashedOutRow.value = currencyValue(results, "ThisyearCashout")

        thisMonthRewardsRow.value = currencyValue(results, "ThisMonthRewards")
        thisMonthCashedOutRow.value = currencyValue(results, "ThisMonthCashout")

        // Each total is the earlier amount plus this year's; for example PreviousRewards 120.5 and
        // ThisYearRewards 30.0 show as 150.5 in the current currency.
        totalRewardsRow.value = currencySumValue(results, "PreviousRewards", "ThisYearRewards")
        totalCashedOutRow.value = currencySumValue(results, "PreviousCashout", "ThisyearCashout")
    }

    /**
     * Reads one amount from the results and formats it with the formatter for the current
     * currency, returning an empty string when no formatter is produced; a missing or non-Double
     * value makes the cast throw rather than yield a blank.
     */
    fun currencyValue(map: Map<String, Any>, key: String): String {
        val amount = map[key] as Double
        return NumberFormatInstance(currency)?.format(amount)?: ""
    }

    /**
     * Adds two result amounts before formatting them once, with the same cast and empty-string
     * rules as currencyValue.
     */
    fun currencySumValue(map: Map<String, Any>, key1: String, key2: String): String {
        val amount1 = map[key1] as Double
        val amount2 = map[key2] as Double
        return NumberFormatInstance(currency)?.format(amount1 + amount2)?: ""
    }

    override fun getTitle(): String {
        return getString(R.string.cashout_summary_report_title)
    }

    override fun getTitleId(): Int {
        return R.string.cashout_summary_report_title
    }

    override fun getRightButtonCode() = R.string.fa_check_circle

    /**
     * The check button only leaves the report by popping it off the navigation stack.
     */
    override fun onRightButtonClicked() {
        pop()
    }
}
