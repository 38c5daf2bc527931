/*
 * Checks which texts the two rows of ContactPasscodeFormFragment accept, setting each one in turn
 * and judging it with valid(). The form is shown in its dialog over a SplashActivity and is used
 * only once it has resumed.
 */
package com.allavia.highfive.ui.providers

import com.allavia.highfive.AppTest
import com.allavia.highfive.ui.activities.SplashActivity
import com.allavia.highfive.ui.form.MaterialTextFieldRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class ContactPasscodeFormFragmentTest : AppTest() {
    private fun MaterialTextFieldRow.accepts(text: String): Boolean {
        editView.setText(text)
        return valid()
    }

    @Test
    fun contactIsAnEmailAddressAndPasscodeSixDigits() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ContactPasscodeDialogFragment.newInstance(null)
        dialog.show(activity.supportFragmentManager, "test")
        val form = dialog.dataFragment as ContactPasscodeFormFragment
        waitFor { form.isResumed }

        // Spaces around the text and capitals are allowed, and extra @ signs before the name pass;
        // a host without a dot, a one-letter last label, an inner space or empty text fail.
        assertEquals(listOf(true, true, true, true, false, false, false, false),
            listOf("alice.carter@brightwater.example", " ALICE@B.CO.UK ", "o'neil+hr@b.example", "@@devalice@b.example",
                "alice@b", "alice@b.c", "alice carter@b.example", "").map { form.contactRow.accepts(it) })
        // Six digits pass even with spaces around them; five digits, seven digits or any letter
        // fail.
        assertEquals(listOf(true, true, false, false, false),
            listOf("012345", " 999999 ", "12345", "1234567", "12a456").map { form.passcodeRow.accepts(it) })
    }
}
