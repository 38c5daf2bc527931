/*
 * Drives the screen that composes a high five: choosing recipients through the search dialog, a
 * reason, a message, and a reward checked against the sender's fund. The pick helper waits for the
 * picker, searches, taps the named row and waits for the dialog to close, so calls can follow one
 * another. The second test checks that the reward limit splits the group limit among recipients,
 * and that a limit check still running when the screen is replaced never updates it.
 */
package com.allavia.highfive.ui.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class HighFiveBuilderFragmentTest : AppTest() {
    companion object {
        /** Searches the open recipient picker for text and taps the row showing name. */
        fun pick(main: MainActivity, text: String, name: String) {
            waitFor { (main.supportFragmentManager.findFragmentByTag("filter") as? FiverSelectionDialogFragment)?.dataFragment?.view != null }
            val picker = (main.supportFragmentManager.findFragmentByTag("filter") as FiverSelectionDialogFragment).dataFragment as FiverSelectionFragment
            picker.searchView.setQuery(text, false)
            // A row matches when one of its texts equals the name exactly.
            val shows = { i: Int -> name in texts(picker.adapter.getView(i, null, picker.listView)) }
            waitFor { (0 until picker.adapter.count).any(shows) }
            // The item click is sent with a null view, which still passes the position to the
            // list's item click listener.
            picker.listView.performItemClick(null, (0 until picker.adapter.count).first(shows), 0)
            // Waits for the dialog to be removed so the next step sees the builder screen.
            waitFor { main.supportFragmentManager.findFragmentByTag("filter") == null }
        }

        /** The views under this one, itself first. */
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun sendsAHighFive() {
        val main = openMain("alice.carter@brightwater.example").get()
        main.findViewById<View>(R.id.fab).performClick()
        pick(main, "Rob", "Bob Evans")
        val builder = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) as HighFiveBuilderFragment
        builder.searchButtonRow.performClick()
        pick(main, "Chl", "Chloe Nguyen")
        assertTrue(texts(builder.view!!).containsAll(listOf("Bob Evans", "Chloe Nguyen", "Please write a message")))
        // Tapping a chosen recipient's row removes that recipient.
        builder.fiverRows.first().performClick()
        assertFalse("Bob Evans" in texts(builder.view!!))
        // Index 2 is the Teamwork reason.
        builder.reasonRow.spinner.setSelection(2)
        waitFor { "Teamwork" in texts(builder.view!!) }
        assertTrue(builder.messageRow.height > 0)
        // 201 characters is one over the 200 limit, so the error shows.
        builder.messageRow.editView.setText("x".repeat(201))
        assertTrue("The message can have at most 200 characters" in texts(builder.view!!))
        builder.messageRow.editView.setText("Thanks for the help")
        views(builder.addRewardRow).filterIsInstance<Switch>().first().performClick()
        // With one recipient the limit is the £50.00 maximum reward.
        waitFor { "£50.00" in texts(builder.view!!) }
        // 6000 is £60.00, over the £50.00 limit, so the row's background turns red.
        builder.rewardRow.editView.setText("6000")
        assertEquals(main.getColor(R.color.red), (builder.rewardRow.background as ColorDrawable).color)
        // more digits than an amount holds are refused, and the last amount stays
        builder.rewardRow.editView.setText("9".repeat(20))
        assertEquals("£60.00", builder.rewardRow.editView.text.toString())
        builder.rewardRow.editView.setText("2000")
        // The toolbar's right button sends the high five.
        main.rightButton.performClick()
        waitFor { "High five sent to 1 recipient(s)" in texts(main.window.decorView) }
        waitFor { "Thanks for the help" in texts(main.window.decorView) }
        var funds: Map<String, Any>? = null
        HighFiveService.instance.report("summaryfundReport", mapOf("fundId" to "1")).subscribe { it -> funds = it }
        waitFor { funds != null }
        // The £20.00 reward is taken from fund 1, leaving 480.0 available.
        assertEquals(480.0, funds!!["AvailableFund"])
    }

    @Test
    fun rewardLimitFollowsTheRecipientsAndEndsWithTheScreen() {
        val main = openMain("alice.carter@brightwater.example").get()
        main.findViewById<View>(R.id.fab).performClick()
        pick(main, "Rob", "Bob Evans")
        val builder = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) as HighFiveBuilderFragment
        views(builder.addRewardRow).filterIsInstance<Switch>().first().performClick()
        waitFor { "£50.00" in texts(builder.view!!) }
        // four share the group limit of £150
        for ((text, name) in listOf("Chl" to "Chloe Nguyen", "Dan" to "Daniel Okafor", "Fis" to "Eve Fischer")) {
            builder.searchButtonRow.performClick()
            pick(main, text, name)
        }
        // Four recipients share the £150.00 group limit: 150 / 4 = 37.50 each, which is below the
        // £50.00 single maximum.
        waitFor { "£37.50" in texts(builder.view!!) }

        // a check still running when the screen closes never reaches it
        builder.fiverRows.first().performClick()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.HIGHFIVES_ID, 0)
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is HighfivesFragment }
        // Sleeps in real time so the background check can finish, then idles the main looper to
        // deliver any result it posts.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // The row still shows the checking message, so the late result was dropped.
        assertEquals(main.getString(R.string.highfive_builder_max_reward_checking_message), builder.availableFundsRow.value)
    }
}
