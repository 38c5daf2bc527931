/*
 * Tests the high fives feed: how a row renders, pull to refresh, the filter dialog, and the detail
 * stack a row opens. A second test calls the private dataUpdated method twice to check how a new
 * result merges with rows already listed. The small helpers run queued main-looper work after
 * clicks and return the feed the main screen opens with.
 */
package com.allavia.highfive.ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HighfivesFragmentTest : AppTest() {
    /**
     * Runs queued main-looper work so posted UI updates happen before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(root: View, text: String) {
        // Depth-first search for the first text view whose text matches exactly; the !! below
        // fails the test if there is none.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        idle()
    }

    private fun feed(email: String): HighfivesFragment {
        val main = openMain(email).get()
        // The feed is the first screen the main activity shows, so no drawer action is needed.
        return main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion) as HighfivesFragment
    }

    @Test
    fun feedRefreshFilterAndDetail() {
        // Bob sends Chloe (id 3) a high five with reason code 2 and a 5.0 reward, which the row
        // shows as the cash indicator and the teamwork icon.
        sendAs("bob.evans@brightwater.example", "3", "Great pitch", "2", 5.0)
        val feed = feed("alice.carter@brightwater.example")
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler_list_view)
        waitFor { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(listOf("To Chloe Nguyen", "From Bob Evans", "Teamwork", "Great pitch"), texts(row).take(4))
        assertTrue(texts(row)[4].isNotEmpty())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.row_highfive_cash_indicator_icon).visibility)
        assertEquals(R.drawable.reason_teamwork,
            shadowOf(row.findViewById<ImageView>(R.id.row_highfive_main_icon).drawable).createdFromResId)

        sendAs("chloe.nguyen@brightwater.example", "1", "Thanks Alice")
        val swipe = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_recycler_swipeContainer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { list.childCount == 2 }
        // The newer high five is listed first.
        assertEquals("Thanks Alice", texts(list.getChildAt(0))[3])

        val main = feed.requireActivity() as MainActivity
        main.rightButton.performClick()
        idle()
        val filter = main.supportFragmentManager.findFragmentByTag("filter") as FilterDialogFragment
        val window = filter.dialog!!.window!!.decorView
        assertTrue(texts(window).containsAll(listOf("Sent by me", "Sent to me", "In Operations", "In London")))
        click(window, "Sent to me")
        click(window, "OK")
        // Confirming the dialog stores the choice as the user's default filter.
        assertEquals(HighfiveFilter(sentToMe = true), HighfiveFilter.userDefault)
        // With Sent to me set, only Chloe's high five to Alice stays in the list.
        waitFor { list.childCount == 1 && "Thanks Alice" in texts(list.getChildAt(0)) }

        list.getChildAt(0).performClick()
        idle()
        // Tapping a row opens the stack dialog tagged "highfive", which holds just that high five.
        val stack = main.supportFragmentManager.findFragmentByTag("highfive") as HighfiveStackDialogFragment
        assertEquals(listOf("Thanks Alice"), stack.highfives.map { it.message })
        assertTrue("Thanks Alice" in texts(stack.dialog!!.window!!.decorView))
    }

    @Test
    fun refreshKeepsListedEntriesMissingFromTheNewResult() {
        val feed = feed("alice.carter@brightwater.example")
        // Waits until no load is pending, so the initial load cannot overwrite the rows set below.
        waitFor { feed.updateDisposable == null }
        fun hf(id: String, message: String) = HighFive().apply { this.id = id; this.message = message }
        // dataUpdated is private, so it is reached by reflection, with the array type as its
        // signature.
        val dataUpdated = HighfivesFragment::class.java.getDeclaredMethod("dataUpdated", Array<HighFive>::class.java)
            .apply { isAccessible = true }
        dataUpdated.invoke(feed, arrayOf(hf("1", "a"), hf("2", "b")))
        dataUpdated.invoke(feed, arrayOf(hf("3", "c"), hf("2", "b2")))
        // New results come first in their own order, and id 2 takes its new version. Entry a,
        // which is missing from the new result, is kept after them.
        assertEquals(listOf("c", "b2", "a"), feed.list.map { it.message })
    }
}
