package com.allavia.highfive.ui.activities

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import com.allavia.highfive.AppTest
import com.allavia.highfive.ui.general.DialogContainerFragment
import com.allavia.highfive.ui.providers.ContactPasscodeFormFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SplashActivityTest : AppTest() {
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** The shown view under this one whose text is the given one. */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is android.widget.TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun SplashActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun SplashActivity.tap(text: String) = find(window.decorView, text)!!.performClick()

    @Test
    fun startShowsTheConnectionButtonAfterTheLogo() {
        val activity = start()
        waitFor { "Connect" in texts(activity.window.decorView) }
    }

    @Test
    fun activationByEmailAndPasscodeOpensTheApp() {
        val activity = start()
        waitFor { "Connect" in texts(activity.window.decorView) }
        activity.tap("Connect")
        waitFor { activity.dialog("invitation")?.isResumed == true }
        val form = (activity.dialog("invitation") as DialogContainerFragment).dataFragment as ContactPasscodeFormFragment
        waitFor { form.isResumed }

        form.contactRow.editView.setText("alice.carter@")
        assertFalse(form.nextButton.isEnabled)
        form.contactRow.editView.setText("nobody@brightwater.example")
        form.nextButton.performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Unknown e-mail address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        form.contactRow.editView.setText("alice.carter@brightwater.example")
        form.nextButton.performClick()
        waitFor { form.passcodeRow.visibility == View.VISIBLE }
        val passcode = server.lastPasscode("alice.carter@brightwater.example")!!
        form.passcodeRow.editView.setText(if (passcode == "000000") "111111" else "000000")
        form.nextButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "The passcode is not correct." }

        form.passcodeRow.editView.setText(passcode)
        form.nextButton.performClick()
        waitFor { form.nextButton.text == "Get started" }
        form.termsAndConditionsButton.performClick()
        waitFor { activity.dialog("policy")?.isResumed == true }
        activity.dialog("policy")!!.dismiss()
        (form.acceptRow.view as ViewGroup).let { find(it, "I accept the terms and conditions") as Switch }.isChecked = true
        form.nextButton.performClick()
        waitFor { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }
}
