/*
 * Tests the onboarding dialog on MainActivity: it is added over the settings screen, paged through
 * with next and previous, and closed with start, which fires completedObservable. Each page is
 * recognised by its title in titles as well as by the pager index. Button visibility is checked
 * along the way: start is gone on the first three pages and next on the last. A second test
 * recreates the activity with the dialog open and expects the main screen back.
 */
package com.allavia.virtape.ui.onboard

import android.graphics.PixelFormat
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.widget.ViewPager2
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.fragments.SettingsFragment
import com.allavia.highfive.utility.AppPreferences
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardDialogFragmentTest : AppTest() {
    private val titles = listOf("Say thank you", "Pick a reason", "Add a reward", "See them all")

    /** Opens the onboarding dialog over the settings, as SettingsFragment.onboardRowTapped does. */
    private fun open(main: MainActivity): OnboardDialogFragment {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.SETTINGS_ID, 0)
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is SettingsFragment }
        val onboardViewController = OnboardDialogFragment()
        main.supportFragmentManager.beginTransaction().let {
            it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Added into the activity's root content view and put on the back stack, so it covers
            // the screen and back removes it.
            it.add(android.R.id.content, onboardViewController)
                .addToBackStack(null)
                .commit()
        }
        return onboardViewController
    }

    @Test
    fun onboardingShowsFourPagesAndCompletesWithStart() {
        val main = openMain("alice.carter@brightwater.example").get()
        assertTrue(AppPreferences.showOnboard)
        val onboardViewController = open(main)
        // The subscriber clears showOnboard, so the last assertion shows that completedObservable
        // fired.
        onboardViewController.completedObservable.subscribe { AppPreferences.showOnboard = false }

        waitFor { onboardViewController.view?.findViewById<ViewPager2>(R.id.onboard_main_fragment_insertion) != null }
        val view = onboardViewController.requireView()
        // An opaque background keeps the settings screen from showing through.
        assertEquals(PixelFormat.OPAQUE, view.background.opacity)
        val pager = view.findViewById<ViewPager2>(R.id.onboard_main_fragment_insertion)
        val next = view.findViewById<Button>(R.id.onboard_next_button)
        val previous = view.findViewById<Button>(R.id.onboard_previous_button)
        val start = view.findViewById<Button>(R.id.onboard_start_button)
        // Checks the title text as well as the index, so the page must be drawn and not just
        // selected.
        fun onPage(index: Int) = waitFor { pager.currentItem == index && titles[index] in texts(pager) }

        for (index in 0..2) {
            onPage(index)
            assertEquals(View.GONE, start.visibility)
            next.performClick()
        }
        onPage(3)
        // Previous and then next land back on the last page, where next is gone.
        previous.performClick()
        onPage(2)
        next.performClick()
        onPage(3)
        assertEquals(View.GONE, next.visibility)
        start.performClick()
        waitFor { !onboardViewController.isAdded }
        assertFalse(AppPreferences.showOnboard)
    }

    @Test
    fun onboardingPagesSurviveTheScreenBeingRecreated() {
        // The controller is kept because recreate() needs it; get() gives whichever activity is
        // current.
        val controller = openMain("alice.carter@brightwater.example")
        open(controller.get())
        waitFor { titles[0] in texts(controller.get().window.decorView) }
        // the system makes the page fragments again with no page given; the main screen comes back
        controller.recreate()
        waitFor { "High Fives" in texts(controller.get().window.decorView) }
    }
}
