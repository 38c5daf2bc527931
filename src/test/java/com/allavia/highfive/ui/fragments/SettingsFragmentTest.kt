/*
 * Tests the settings screen: the version row, the policy page, replaying messages, and resetting
 * the connection, which ends at the splash screen. The first test sets up a high five that Alice
 * has already been polled for, so opening the main screen goes straight to it. The second test
 * checks that the reset still completes when the server fails the sign-out.
 */
package com.allavia.highfive.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.Reason
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.service.ServerHighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.activities.SplashActivity
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.utility.AppPreferences
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SettingsFragmentTest : AppTest() {
    /**
     * Flattens the view tree depth first, parent before children, so views found by type come in
     * layout order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> views(view: View): List<T> = all(view).filterIsInstance<T>()

    @Test
    fun settingsShowVersionPolicyMessagesAndResetTheConnection() {
        // Bob sends Alice a high five, which leaves her a notification
        signIn("bob.evans@brightwater.example")
        var sent = false
        // Recipient id "1" is Alice, and the reason code is 1.
        HighFiveService.instance.send(HighFiveBuilder(listOf(Fiver().apply { id = "1" }), "Thanks for the cover", Reason.fromCode("1")))
            .subscribe { sent = true }
        waitFor { sent }
        // Alice has seen that high five already, so no stack of new ones comes before the main screen
        signIn("alice.carter@brightwater.example")
        HighFiveService.instance.pollHighFives()
        // "0" is the default when nothing is stored, so any other value means the poll recorded
        // Bob's high five.
        waitFor { AppPreferences.shared!!.getString(ServerHighFiveService.LASTHIGHFIVE, "0") != "0" }

        val main = openMain("alice.carter@brightwater.example").get()
        // Waits for the toast shown at startup, so it is counted before the messages check below.
        waitFor { ShadowToast.shownToastCount() > 0 }
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.SETTINGS_ID, 0)
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is SettingsFragment }
        // The destructuring depends on the label rows' order on screen: reset, policy, messages,
        // version.
        val (reset, policy, messages, version) = views<LabelRow>(main.findViewById(R.id.activity_main_fragment_insertion))
        assertEquals("1.85 (Build 185008)", version.value)

        policy.performClick()
        waitFor { views<WebView>(main.window.decorView).isNotEmpty() }
        val webView = views<WebView>(main.window.decorView).single()
        // The policy is loaded as data with a base URL, not from an address.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("staff recognition policy"))

        // The count taken before the tap lets the wait tell a new toast from earlier ones.
        val shown = ShadowToast.shownToastCount()
        messages.performClick()
        waitFor { ShadowToast.shownToastCount() > shown }
        // Replaying messages shows Bob's high five, and one text ends with its message.
        assertTrue(texts(ShadowToast.getLatestToast().view!!).any { it.endsWith("Thanks for the cover") })

        reset.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Confirms the reset in its alert dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var intent: Intent? = null
        waitFor { intent = shadowOf(main).nextStartedActivity; intent != null }
        // The main activity finishes and starts the splash screen.
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, intent!!.component!!.className)
        // A splash screen built from that intent offers Connect again.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitFor { "Connect" in texts(splash.window.decorView) }
    }

    @Test
    fun aFailedServerSignOutStillResetsTheConnection() {
        val main = openMain("alice.carter@brightwater.example").get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.SETTINGS_ID, 0)
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is SettingsFragment }
        // The server fails before the reset, so the sign-out request fails.
        server.failWith(500)
        views<LabelRow>(main.findViewById(R.id.activity_main_fragment_insertion)).first().performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
        // The service is signed out locally even though the server call failed.
        assertFalse(HighFiveService.instance.isAuthenticated)
    }
}
