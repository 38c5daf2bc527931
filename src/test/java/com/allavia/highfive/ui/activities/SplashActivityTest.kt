package com.allavia.highfive.ui.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import com.allavia.highfive.AppTest
import com.allavia.highfive.ui.general.DialogContainerFragment
import com.allavia.highfive.ui.providers.ContactPasscodeFormFragment
import com.allavia.highfive.ui.providers.InvitationFormFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SplashActivityTest : AppTest() {
    private fun start(link: String? = null) = Robolectric.buildActivity(SplashActivity::class.java,
            link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }).setup().get()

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

    @Test
    fun invitationLinksFillInTheContactOrConnectWithTheCode() {
        val contactForm = start("https://h5.example/connect?invitation=X1&contact=chloe.nguyen@brightwater.example")
            .let { waitFor { it.dialog("invitation")?.isResumed == true }; it.dialog("invitation") as DialogContainerFragment }
            .dataFragment as ContactPasscodeFormFragment
        waitFor { contactForm.isResumed }
        assertEquals("chloe.nguyen@brightwater.example", contactForm.contactRow.editView.text.toString())

        val activity = start("https://h5.example/connect?invitation=BW-NOBODY&useLegacy=true")
        waitFor { activity.dialog("invitation")?.isResumed == true }
        val form = (activity.dialog("invitation") as DialogContainerFragment).dataFragment as InvitationFormFragment
        waitFor { form.isResumed }
        assertEquals("BW-NOBODY", form.editRow.value)
        form.okButton!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "This invitation is not valid." }

        form.editRow.editView.setText("BW-DAN-4004")
        form.okButton!!.performClick()
        waitFor { "Daniel Okafor" in texts(activity.window.decorView) }
    }
}
