/*
 * Drives a charity donation from Chloe's summary: the spinner's charity names, save staying
 * disabled until a charity is chosen, the confirmation prompt, and the refreshed totals.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CharityDialogFragmentTest : AppTest() {
    @Test
    fun donatesToTheChosenCharityOfTheSummary() {
        val (main, summary) = chloesSummary()
        summary.withText("Donate to charity").performClick()
        val form = main.rowDialogForm() as CharityFormFragment
        val spinner = form.charitySelectionRow.spinner
        // Position 0 is the empty entry, so names are read from position 1 on.
        assertEquals(listOf("River Trust", "Food Bank Network"), (1 until spinner.count).map { spinner.adapter.getView(it, null, spinner).let { v -> texts(v) }.single() })

        form.fundsRow.editView.setText("1200")
        assertFalse(form.saveRow.isEnabled)
        // Index 2 is Food Bank Network; the amount is already entered, so save enables once the
        // selection is handled.
        spinner.setSelection(2)
        waitFor { form.saveRow.isEnabled }
        form.saveRow.performClick()
        assertTrue("Withdraw £12.00 to Food Bank Network?" in texts(form.requireView()))
        form.requireView().withText("Confirm").performClick()
        // £25.00 minus the £12.00 donation leaves £13.00, and £12.00 shows as paid out.
        waitFor { "£13.00" in texts(summary) && "£12.00" in texts(summary) }
    }
}
