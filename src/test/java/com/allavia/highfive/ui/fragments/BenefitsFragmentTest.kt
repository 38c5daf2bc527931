/*
 * Checks two things: the drawer's benefits item starts an external view intent for the rewards
 * address, and the benefits fragment, once attached, loads the same address in its web view.
 */
package com.allavia.highfive.ui.fragments

import android.content.Intent
import android.net.Uri
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.ui.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BenefitsFragmentTest : AppTest() {
    @Test
    fun benefitsItemOpensTheRewardsUrlAndTheFragmentLoadsIt() {
        val main = openMain(CHLOE).get()
        // The menu action runs directly, and the shadow records the started activity instead of
        // launching it.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(MainActivity.BENEFITS_ID, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://benefits.example/"), intent.data)

        val benefits = main.getBenefitsFragment() as BenefitsFragment
        // commitNow runs the transaction at once, so the fragment's web view exists and has loaded
        // before the address is read.
        main.supportFragmentManager.beginTransaction().replace(R.id.activity_main_fragment_insertion, benefits).commitNow()
        assertEquals("https://benefits.example/", shadowOf(benefits.webView).lastLoadedUrl)
    }
}
