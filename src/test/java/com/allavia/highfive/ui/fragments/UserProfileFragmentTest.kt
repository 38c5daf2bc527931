/*
 * Opens My Account through the navigation menu, checks that three seeded values are shown, then
 * saves a new known-as name with the right button. The name is checked twice: on the cached
 * HighFiveService user right after saving, and on the user that authenticate() reads again. That
 * second user must be a new object for the second check to mean anything.
 */
package com.allavia.highfive.ui.fragments

import android.widget.EditText
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UserProfileFragmentTest : AppTest() {
    @Test
    fun myAccountShowsTheProfileAndSavesTheKnownAsName() {
        val main = openMain("alice.carter@brightwater.example").get()
        HighFiveService.instance.user.group2 = null
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.MY_ACCOUNT_ID, 0)
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is UserProfileFragment }
        val profile = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)!!
        val shown = texts(profile.requireView())
        assertTrue(shown.containsAll(listOf("Alice Carter", "P1001", "Operations")))
        assertFalse("London" in shown)

        // findViewById returns the first row_field_value in the profile, which the assertion below
        // shows is the known-as field.
        profile.requireView().findViewById<EditText>(R.id.row_field_value).setText("Ally")
        main.rightButton.performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) is HighfivesFragment }
        val cached = HighFiveService.instance.user
        assertEquals("Ally Carter", cached.fullName)
        // signing in again reads the user back from the server
        HighFiveService.instance.authenticate()
        // Compares identity, not equality: only a replaced object shows that authenticate has
        // finished.
        waitFor { HighFiveService.instance.user !== cached }
        assertEquals("Ally Carter", HighFiveService.instance.user.fullName)
    }
}
