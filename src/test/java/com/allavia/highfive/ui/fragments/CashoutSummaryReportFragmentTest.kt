/*
 * Checks the rewards report that opens from a cashout summary row's disclosure button, and the
 * helper that adds two report entries into one formatted amount. The first test runs the whole
 * path against the fake server; the second calls the helper on a bare fragment with only its
 * currency set.
 */
package com.allavia.highfive.ui.fragments

import androidx.recyclerview.widget.RecyclerView
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class CashoutSummaryReportFragmentTest : AppTest() {
    @Test
    fun disclosureShowsTheRowCurrencysRewardsReport() {
        val main = openMain(CHLOE).get()
        // Bob's 20.00 reward to Chloe is in euros, which gives her a Euro row.
        sendAs("bob.evans@brightwater.example", "3", "Thanks", reward = 20.0)
        val summary = main.open(MainActivity.CASHOUT_SUMMARY_ID).requireView()
        waitFor { "Euro" in texts(summary) }
        // The row at index 1 is expected to be the Euro row.
        val euroRow = summary.findViewById<RecyclerView>(R.id.recycler_list_view).getChildAt(1)
        euroRow.findViewById<android.view.View>(R.id.cashout_summary_disclosure_view).performClick()
        // Waits on results instead of the view, because the report's values fill in only after its
        // data arrives.
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) as? CashoutSummaryReportFragment)?.results != null }
        val report = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)!!.requireView()
        assertEquals("Rewards Report", main.title)
        // Every total is €20.00 or €0.00: the single reward falls in this month and this year, and
        // nothing has been cashed out.
        assertEquals(listOf("Summary", "Total cashed out", "€0.00", "Total rewards", "€20.00",
                "This month", "Cashed out this month", "€0.00", "Rewards this month", "€20.00",
                "This year", "Cashed out this year", "€0.00", "Rewards this year", "€20.00",
                "Previous cash outs", "Previous cash outs", "€0.00", "Previous rewards", "€0.00"), texts(report))
    }

    @Test
    fun currencySumAddsBothAmountsInTheReportCurrency() {
        val report = CashoutSummaryReportFragment().apply { currency = "EUR" }
        // 120.50 + 30.25 = 150.75, formatted with the euro sign of the fragment's currency.
        assertEquals("€150.75", report.currencySumValue(mapOf("PreviousRewards" to 120.50, "ThisYearRewards" to 30.25), "PreviousRewards", "ThisYearRewards"))
    }
}
