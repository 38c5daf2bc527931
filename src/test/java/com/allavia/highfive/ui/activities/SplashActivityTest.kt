/*
 * Drives SplashActivity through first and returning starts against the test server. The helpers
 * start it, optionally from a link, find and tap views by their visible text, reach the form
 * inside a tagged dialog, and restart the application as a new process would. The tests cover
 * activation by e-mail and passcode, invitation links, update, retry and revoked-access prompts,
 * and payroll validation on a first run.
 */
package com.allavia.highfive.ui.activities

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.allavia.highfive.AppConstants
import com.allavia.highfive.AppTest
import com.allavia.highfive.MainApplication
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.Reason
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.general.DialogContainerFragment
import com.allavia.highfive.ui.providers.ContactPasscodeFormFragment
import com.allavia.highfive.ui.providers.InvitationFormFragment
import com.allavia.highfive.ui.providers.PayrollValidationFormFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SplashActivityTest : AppTest() {
    /**
     * Every controller started is kept so restartApp can tear each one down.
     */
    private val started = ArrayList<ActivityController<SplashActivity>>()

    /**
     * A link becomes an ACTION_VIEW intent with that URI. Without a link, the activity starts with
     * no intent.
     */
    private fun start(link: String? = null) = Robolectric.buildActivity(SplashActivity::class.java,
            link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }).setup().also { started.add(it) }.get()

    /** The shown view under this one whose text is the given one. */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        // Depth-first, so the first match in layout order is returned.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** A message shown under the view (a snackbar) or as the last toast. */
    private fun shows(view: View, text: String) = text in texts(view) || ShadowToast.getLatestToast()?.view?.let { text in texts(it) } == true

    private fun SplashActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** The form of the dialog with this tag, once shown. */
    private inline fun <reified T : androidx.fragment.app.Fragment> SplashActivity.form(tag: String): T {
        waitFor { dialog(tag)?.isResumed == true }
        // The cast is unchecked until the form is used, so a wrong type fails with
        // ClassCastException only then. The form must be resumed as well as its dialog.
        return ((dialog(tag) as DialogContainerFragment).dataFragment as T).also { form -> waitFor { form.isResumed } }
    }

    /**
     * Throws if no visible view has this text or the view is not a Switch.
     */
    private fun ViewGroup.check(text: String) { (find(this, text) as Switch).isChecked = true }

    /**
     * The !! fails the test at once when no visible view shows this text.
     */
    private fun SplashActivity.tap(text: String) = find(window.decorView, text)!!.performClick()

    /** Starts the application again, as a new process would (the stored token is kept). */
    private fun restartApp() {
        // Controllers are stopped and destroyed first, so old activities do not keep running into
        // the next start.
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        (RuntimeEnvironment.getApplication() as MainApplication).onCreate()
    }

    private fun SplashActivity.opensMain() =
        shadowOf(this).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun startShowsTheConnectionButtonAfterTheLogo() {
        val activity = start()
        waitFor { "Connect" in texts(activity.window.decorView) }
        // The Connect button appears only after the logo's animation has finished.
        assertTrue(activity.findViewById<View>(R.id.splash_activity_logo_view).animation.hasEnded())
    }

    @Test
    fun activationByEmailAndPasscodeOpensTheApp() {
        val activity = start()
        waitFor { "Connect" in texts(activity.window.decorView) }
        activity.tap("Connect")
        val form = activity.form<ContactPasscodeFormFragment>("invitation")

        form.contactRow.editView.setText("alice.carter@")
        // An incomplete address keeps Next disabled.
        assertFalse(form.nextButton.isEnabled)
        form.contactRow.editView.setText("nobody@brightwater.example")
        form.nextButton.performClick()
        // An address the server does not know produces an alert dialog.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Unknown e-mail address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        form.contactRow.editView.setText("alice.carter@brightwater.example")
        form.nextButton.performClick()
        waitFor { form.passcodeRow.visibility == View.VISIBLE }
        val passcode = server.lastPasscode("alice.carter@brightwater.example")!!
        // A passcode certain to differ from the real one: 111111 if the real one is 000000,
        // otherwise 000000.
        form.passcodeRow.editView.setText(if (passcode == "000000") "111111" else "000000")
        form.nextButton.performClick()
        waitFor { shows(form.requireView(), "The passcode is not correct.") }

        form.passcodeRow.editView.setText(passcode)
        form.nextButton.performClick()
        // After the correct passcode, the button changes to the final step, where the terms must
        // be accepted.
        waitFor { form.nextButton.text == "Get started" }
        assertEquals("View the terms and conditions", form.termsAndConditionsButton.text.toString())
        form.termsAndConditionsButton.performClick()
        waitFor { activity.dialog("policy")?.isResumed == true }
        // The policy dialog is opened and closed before accepting, so this path is tested too.
        activity.dialog("policy")!!.dismiss()
        form.acceptRow.check("I accept the terms and conditions")
        form.nextButton.performClick()
        // Waits both for the service to receive the terms and for MainActivity to start.
        waitFor { AppConstants.termsSentToService && activity.opensMain() }
    }

    @Test
    fun invitationLinksFillInTheContactOrConnectWithTheCode() {
        // A link with a contact parameter opens the e-mail form with the address filled in.
        val contactForm = start("https://h5.example/connect?invitation=X1&contact=chloe.nguyen@brightwater.example")
            .form<ContactPasscodeFormFragment>("invitation")
        assertEquals("chloe.nguyen@brightwater.example", contactForm.contactRow.editView.text.toString())

        // useLegacy=true switches to the invitation code form, with the code from the link filled
        // in.
        val activity = start("https://h5.example/connect?invitation=BW-NOBODY&useLegacy=true")
        val form = activity.form<InvitationFormFragment>("invitation")
        assertEquals("BW-NOBODY", form.editRow.value)
        form.okButton!!.performClick()
        waitFor { shows(form.requireView(), "This invitation is not valid.") }

        form.editRow.editView.setText("BW-DAN-4004")
        form.okButton!!.performClick()
        // A valid code shows the invited person's name in the window.
        waitFor { "Daniel Okafor" in texts(activity.window.decorView) }
    }

    @Test
    fun returningUserIsSignedInOrPromptedToUpdateRetryOrReset() {
        signIn("alice.carter@brightwater.example")
        // A minimum version above the app's, so the restart that follows is asked to update.
        server.setMinimumVersion("1.9")
        // Restarting makes the next start a returning user's, with the stored token kept.
        restartApp()
        start()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("An update is required", "A newer version of the app is required. Please update to continue.", "Update now"),
            texts(ShadowDialog.getLatestDialog().window!!.decorView))

        server.setMinimumVersion("1.85")
        // The version now passes, but sign-in fails on the 500 answers and a Retry action appears.
        server.failWith(500)
        restartApp()
        var activity = start()
        // As a snackbar, or as a toast when it comes before the window is attached
        waitFor { shows(activity.window.decorView, "Sign in failed. Please try again.") }
        server.failWith(null)
        // The failure is cleared first, so the retry succeeds and opens the main screen.
        activity.tap("Retry")
        waitFor { activity.opensMain() }

        // A revoked user is shown a dialog, and its Reset button returns to the Connect screen.
        server.revoke("alice.carter@brightwater.example")
        restartApp()
        activity = start()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val revoked = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Your access has been revoked", texts(revoked).first())
        find(revoked, "Reset")!!.performClick()
        waitFor { "Connect" in texts(activity.window.decorView) }
    }

    @Test
    fun firstRunValidatesPayrollShowsProfileAndNewHighFives() {
        signIn("alice.carter@brightwater.example")
        var sent = false
        // A high five is sent to id 4, so the user who registers next finds one waiting.
        HighFiveService.instance.send(HighFiveBuilder(listOf(Fiver().apply { id = "4" }), "Welcome aboard", Reason("2", "Teamwork", null, null, true)))
            .subscribe { sent = true }
        waitFor { sent }
        // Clearing the default shared preferences before restarting makes the next start a first
        // run.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        restartApp()

        val activity = start("https://h5.example/connect?invitation=BW-DAN-4004&useLegacy=true")
        activity.form<InvitationFormFragment>("invitation").okButton!!.performClick()
        // Accepting the invitation leads to the payroll validation form, in the dialog tagged
        // validation.
        val payroll = activity.form<PayrollValidationFormFragment>("validation")
        assertEquals("View the terms and conditions", payroll.termsAndConditionsButton.text.toString())
        payroll.acceptRow.check("I accept the terms and conditions")
        payroll.editRow.editView.setText("P9999")
        payroll.okButton!!.performClick()
        // The message appears inside the validation dialog's own window, so that window is
        // searched.
        waitFor { shows(activity.dialog("validation")!!.dialog!!.window!!.decorView, "The payroll number could not be validated.") }
        payroll.editRow.editView.setText("P1004")
        payroll.okButton!!.performClick()

        // A valid payroll number leads to the profile screen, and saving it shows the stack of new
        // high fives.
        waitFor { "My Account" in texts(activity.window.decorView) }
        activity.tap("Save")
        waitFor { activity.dialog("highfives")?.isResumed == true }
        val stack = activity.dialog("highfives")!!.requireView()
        assertTrue("From Alice Carter" in texts(stack))
        // Tapping the stack opens the main screen.
        stack.performClick()
        waitFor { activity.opensMain() }
    }
}
