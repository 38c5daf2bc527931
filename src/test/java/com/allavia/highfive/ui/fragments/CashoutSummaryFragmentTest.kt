/*
 * Holds shared helpers for the cashout tests, plus a test of the cashout summary screen. The
 * helpers open a drawer item and wait for its fragment's view, find a shown view by its text,
 * reach the form inside a summary row's dialog, and put Chloe on her summary with one £25.00
 * reward. The test checks the per-currency listing, a pull-to-refresh that succeeds and one that
 * fails, and the info dialog.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.ui.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertTrue
import org.junit.Test

const val ALICE = "alice.carter@brightwater.example"
const val CHLOE = "chloe.nguyen@brightwater.example"

/** Chooses the drawer item and returns the screen it shows. */
fun MainActivity.open(itemId: Int): Fragment {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
    // Waits for the view and not just the fragment, because a fragment is added before its view is
    // created.
    AppTest.waitFor { supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)?.view != null }
    return supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)!!
}

/** The shown view under this one whose text is this, e.g. a button. */
fun View.withText(text: String): View = if (this is TextView && this.text.toString() == text) this else
    (this as ViewGroup).run { (0 until childCount).firstNotNullOf { getChildAt(it).takeIf { it.isShown && text in AppTest.texts(it) } } }.withText(text)

/** The form in the dialog a summary row's button opened. */
fun MainActivity.rowDialogForm(): Fragment {
    // The dialog tagged "summary" keeps the form in its own child fragment manager under
    // frame_layout, so the lookup needs both steps.
    AppTest.waitFor { supportFragmentManager.findFragmentByTag("summary")?.childFragmentManager?.findFragmentById(R.id.frame_layout)?.view != null }
    return supportFragmentManager.findFragmentByTag("summary")!!.childFragmentManager.findFragmentById(R.id.frame_layout)!!
}

/** Chloe, given a reward of 25.00 by Alice, at her cashout summary. */
fun AppTest.chloesSummary(): Pair<MainActivity, View> {
    val main = AppTest.openMain(CHLOE).get()
    // Recipient id "3" is Chloe.
    AppTest.sendAs(ALICE, "3", "Thanks", reward = 25.0)
    val summary = main.open(MainActivity.CASHOUT_SUMMARY_ID).requireView()
    // Waits until the reward shows, so every caller starts from a loaded screen.
    AppTest.waitFor { "£25.00" in AppTest.texts(summary) }
    return main to summary
}

class CashoutSummaryFragmentTest : AppTest() {
    @Test
    fun listsRewardsPerCurrencyRefreshesOnPullAndShowsInfo() {
        val (main, summary) = chloesSummary()
        assertTrue(texts(summary).containsAll(listOf("Your rewards", "British Pound", "£25.00", "£0.00")))

        // Pull to refresh: a second reward shows, then a server failure shows the header for it.
        val pull = summary.findViewById<SwipeRefreshLayout>(R.id.fragment_recycler_swipeContainer)
        // The refresh listener is read from the private mListener field, so onRefresh can be
        // called directly without simulating a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        sendAs(ALICE, "3", "Thanks", reward = 5.0)
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The loading header shows right after onRefresh, before the request completes.
        assertTrue("Loading your rewards…" in texts(summary))
        // The 25.00 reward plus the new 5.00 reward gives £30.00.
        waitFor { "£30.00" in texts(summary) }
        // From here the next refresh fails on the server.
        server.failWith(500)
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { "Your rewards are not available right now" in texts(summary) }
        // Clears the failure so the info dialog step reaches a working server.
        server.failWith(null)

        // On this screen the toolbar's right button opens the dialog tagged "info".
        main.rightButton.performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("info")?.view != null }
        val info = main.supportFragmentManager.findFragmentByTag("info") as InfoDialogFragment
        assertTrue(texts(info.requireView()).any { it.startsWith("Rewards you receive are collected here") })
    }
}
