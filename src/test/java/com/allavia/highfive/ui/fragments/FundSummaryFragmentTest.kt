/*
 * Checks the fund report screen for two users whose funds use different currencies, reading every
 * label and value it shows once its results have loaded.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.AppTest
import com.allavia.highfive.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FundSummaryFragmentTest : AppTest() {
    @Test
    fun fundItemShowsTheFundReport() {
        val main = openMain(ALICE).get()
        // Alice's £25.00 reward is paid from her fund, and the report below shows £475.00
        // available.
        sendAs(ALICE, "3", "Thanks", reward = 25.0)
        val fund = main.open(MainActivity.FUND_ID) as FundSummaryFragment
        waitFor { fund.results != null }
        assertEquals("Fund", main.title)
        assertEquals(listOf("Summary", "Name", "Operations recognition fund", "Currency", "GBP", "Budget holder", "Alice Carter",
                "Members", "2", "Funds", "Available funds", "£475.00", "Maximum group reward", "£150.00", "Maximum reward", "£50.00"),
                texts(fund.requireView()))
    }

    @Test
    fun amountsAreInTheFundsCurrency() {
        val main = openMain("bob.evans@brightwater.example").get()
        val fund = main.open(MainActivity.FUND_ID) as FundSummaryFragment
        waitFor { fund.results != null }
        // Bob's fund is in euros, so its currency code and all its amounts use the € sign.
        assertTrue(texts(fund.requireView()).containsAll(listOf("EUR", "€300.00", "€100.00", "€40.00")))
    }
}
