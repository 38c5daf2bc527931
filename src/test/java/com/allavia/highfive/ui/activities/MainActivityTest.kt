/*
 * Opens MainActivity for signed-in users through AppTest.openMain and checks the navigation
 * drawer. It checks which items show and in what order, their icons, the fragment each one opens,
 * the floating button, and the toast for a high five received while paused. The second test shows
 * that Benefits depends on the rewards URL and Fund on a fund allocation.
 */
package com.allavia.highfive.ui.activities

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.service.BaseHighFiveAPI
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.fragments.CashoutSummaryFragment
import com.allavia.highfive.ui.fragments.FundSummaryFragment
import com.allavia.highfive.ui.fragments.HighFiveBuilderFragment
import com.allavia.highfive.ui.fragments.HighfivesFragment
import com.allavia.highfive.ui.fragments.SettingsFragment
import com.allavia.highfive.ui.fragments.UserProfileFragment
import com.allavia.highfive.utility.AppPreferences
import com.allavia.radioapps.font.FontAwesomeManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {
    /**
     * Hidden menu items are left out, so the lists below are what the user sees, top to bottom.
     */
    private fun shownItems(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
    }

    @Test
    fun drawerLogoFabAndNotificationsOnResume() {
        val controller = openMain("alice.carter@brightwater.example")
        val main = controller.get()
        val items = shownItems(main)
        assertEquals(listOf("High Fives", "Benefits", "My Rewards", "Fund", "My Account", "Settings"), items.map { it.title.toString() })
        // Icons pair with items by position. assertSame requires FontAwesomeManager.image to
        // return one shared instance for equal arguments.
        listOf(R.string.fa_comments, R.string.fa_handshake_o, R.string.fa_money, R.string.fa_file_text_o, R.string.fa_user, R.string.fa_gears)
            .zip(items).forEach { (code, item) ->
                assertSame(FontAwesomeManager.image(main, main.getString(code), 28, main.getColor(R.color.vivup)), item.icon)
            }
        val logo = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<ImageView>(R.id.companyLogoView)
        // The company logo is set asynchronously, so the test waits for it.
        waitFor { logo.drawable != null }

        fun open(id: Int): Fragment? {
            main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
            // Idling commits the fragment transaction the menu action started, before the
            // container is read.
            shadowOf(Looper.getMainLooper()).idle()
            return main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)
        }
        assertTrue(open(MainActivity.CASHOUT_SUMMARY_ID) is CashoutSummaryFragment)
        assertTrue(open(MainActivity.FUND_ID) is FundSummaryFragment)
        assertTrue(open(MainActivity.MY_ACCOUNT_ID) is UserProfileFragment)
        assertTrue(open(MainActivity.SETTINGS_ID) is SettingsFragment)
        // The title follows the most recently opened fragment.
        assertEquals("Settings", main.title)
        assertTrue(open(MainActivity.HIGHFIVES_ID) is HighfivesFragment)
        open(MainActivity.BENEFITS_ID)
        // Benefits opens its URL in another activity instead of replacing the fragment.
        assertEquals("https://benefits.example/", shadowOf(main).nextStartedActivity.dataString)

        assertTrue(main.fab.isOrWillBeShown)
        main.fab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is HighFiveBuilderFragment)
        // The button is shown over the high fives list and hidden once the builder fragment
        // replaces it.
        assertTrue(main.fab.isOrWillBeHidden)

        sendAs("bob.evans@brightwater.example", "1", "Thanks for covering my shift")
        // Pausing and resuming makes the activity check again, and the high five sent just before
        // appears as a toast.
        controller.pause().resume()
        waitFor { ShadowToast.getLatestToast()?.view?.let { "Bob Evans sent you a high five: Thanks for covering my shift" in texts(it) } == true }
    }

    @Test
    fun drawerHidesBenefitsWithoutRewardsUrlAndFundWithoutAllocation() {
        // This user has no fund allocation, so Fund is absent even with the rewards URL set.
        assertEquals(listOf("High Fives", "Benefits", "My Rewards", "My Account", "Settings"),
            shownItems(openMain("chloe.nguyen@brightwater.example").get()).map { it.title.toString() })
        // Null, empty and "0" allocations each hide Fund. A null or empty rewards URL hides
        // Benefits.
        for ((allocation, url) in listOf(null to null, "" to "", "0" to null)) {
            HighFiveService.instance.user.fundAllocationId = allocation
            // The configuration is read back from the preferences the service keeps it in.
            AppPreferences.shared!!.setObject(BaseHighFiveAPI.CONFIG, HighFiveService.instance.configuration.apply { rewardsURL = url })
            // A fresh activity is needed for each case, because the drawer reads the user and
            // configuration when it is set up.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals(listOf("High Fives", "My Rewards", "My Account", "Settings"), shownItems(main).map { it.title.toString() })
        }
    }
}
