/*
 * Walks a full cashout through the dialog opened from Chloe's summary: the form, its validation,
 * the confirmation step, the server call and the refreshed totals. It then repeats the cashout
 * with the fake server refusing it and looks for the refusal message.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import com.allavia.highfive.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CashoutDialogFragmentTest : AppTest() {
    @Test
    fun cashesOutAfterConfirmingMatchingEmailsAndAnAmountInRange() {
        val (main, summary) = chloesSummary()
        summary.withText("Cash out").performClick()
        val form = main.rowDialogForm() as CashoutFormFragment
        val view = form.requireView()
        assertTrue("Available: £25.00 (minimum £10.00)" in texts(view))

        form.email1Row.editView.setText("chloe@home.example")
        form.email2Row.editView.setText("chloe@work.example")
        // Amounts are typed in pence, so 1500 is £15.00, inside the £10.00 to £25.00 range, and
        // only the mismatched addresses keep save disabled.
        form.fundsRow.editView.setText("1500")
        assertTrue("The e-mail addresses do not match" in texts(view))
        assertFalse(form.saveRow.isEnabled)
        form.email2Row.editView.setText("chloe@home.example")
        assertTrue(form.saveRow.isEnabled)
        // 2600 (£26.00) is over the £25.00 available and 900 (£9.00) is under the £10.00 minimum,
        // so save stays disabled for both.
        form.fundsRow.editView.setText("2600")
        assertFalse(form.saveRow.isEnabled)
        form.fundsRow.editView.setText("900")
        assertFalse(form.saveRow.isEnabled)
        form.fundsRow.editView.setText("1500")

        // Save swaps the form for a confirmation prompt that hides the e-mail rows, and Cancel
        // brings the form back.
        form.saveRow.performClick()
        assertTrue("Withdraw £15.00 to chloe@home.example?" in texts(view))
        assertEquals(View.GONE, form.email1Row.visibility)
        view.withText("Cancel").performClick()
        assertEquals(View.VISIBLE, form.email1Row.visibility)
        form.saveRow.performClick()
        view.withText("Confirm").performClick()
        // After £15.00 is withdrawn, the summary shows £10.00 left and £15.00 cashed out.
        waitFor { "£10.00" in texts(summary) && "£15.00" in texts(summary) }

        // Refused by the server: the message shows.
        summary.withText("Cash out").performClick()
        val again = main.rowDialogForm() as CashoutFormFragment
        listOf(again.email1Row, again.email2Row).forEach { it.editView.setText("chloe@home.example") }
        again.fundsRow.editView.setText("1000")
        again.saveRow.performClick()
        // The failure is set after the prompt appears and before Confirm, so the confirming
        // request is the one that meets it.
        server.failWith(403)
        again.requireView().withText("Confirm").performClick()
        val refused = "Cashout rejected, please recheck values - if problem persists contact an administrator."
        // The message may show in the window or in a toast, so both are searched.
        waitFor { refused in texts(main.window.decorView) || ShadowToast.getLatestToast()?.view?.let { refused in texts(it) } == true }
    }
}
