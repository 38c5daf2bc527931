/*
 * Tests the cashout form's validate method on its own. The fragment is hosted in a bare activity,
 * and its summary is set by hand so no server is involved. The test types into the rows directly
 * and covers matching e-mail addresses, trimming, both amount bounds and the error row's
 * visibility.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.allavia.highfive.model.FiverRewardSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashoutFormFragmentTest {
    @Test
    fun validateNeedsMatchingEmailsAndAnAmountFromTheMinimumToTheAvailableFunds() {
        // 25.0 available with a 10.0 minimum, so valid amounts run from 1000 to 2500 pence.
        val form = CashoutFormFragment().apply { fiverRewardSummary = FiverRewardSummary(25.0, 0.0, "GBP", 10.0) }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
                .supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        // Sets all three fields, then returns what validate reports; the fields keep their values
        // between calls.
        fun valid(email1: String, email2: String, amount: String) = form.run {
            email1Row.editView.setText(email1); email2Row.editView.setText(email2); fundsRow.editView.setText(amount); validate()
        }
        assertFalse(valid("chloe@home.example", "chloe@work.example", "1500"))
        assertEquals(View.VISIBLE, form.errorRow.visibility)
        // Leading and trailing spaces are ignored when the two addresses are compared.
        assertTrue(valid(" chloe@home.example", "chloe@home.example ", "1000"))
        assertEquals(View.GONE, form.errorRow.visibility)
        // Both bounds are inclusive: 2500 passes, while 999 and 2501 each fail by one.
        assertTrue(valid("chloe@home.example", "chloe@home.example", "2500"))
        assertFalse(valid("chloe@home.example", "chloe@home.example", "999"))
        assertFalse(valid("chloe@home.example", "chloe@home.example", "2501"))
        // Matching but malformed addresses still fail.
        assertFalse(valid("chloe@home", "chloe@home", "1500"))
    }
}
