/*
 * Tests form row widgets on their own under Robolectric, building each row directly against a
 * themed context instead of through a screen. Each test calls one row's setters or clicks it, then
 * reads back a visibility, adapter text, validity result or listener call.
 */
package com.allavia.highfive.ui.form

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RowsTest {
    /**
     * A getter, so every access builds a fresh wrapper; rows need AppTheme to inflate their
     * layouts.
     */
    private val context get() = ContextThemeWrapper(LocalApplication.context, R.style.AppTheme)

    @Test
    fun labelTitleCanBeHiddenAndShown() {
        val row = LabelRow(context, "Name")
        row.setTitleVisibility(View.GONE)
        assertEquals(View.GONE, row.findViewById<View>(R.id.row_label_title).visibility)
        row.setTitleVisibility(View.VISIBLE)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.row_label_title).visibility)
    }

    @Test
    fun nullEntryOfASpinnerShowsNoText() {
        val adapter = NullableSpinnerAdapter(context, listOf("River Trust"), null)
        val parent = FrameLayout(context)
        // Rendering position 1 fills a view with text, and passing that view back as the recycled
        // view for position 0, the null entry, checks that the old text is cleared.
        val view = adapter.getView(1, null, parent)
        assertEquals("", (adapter.getView(0, view, parent) as TextView).text.toString())
    }

    @Test
    fun aNewLengthRangeReplacesTheOldAndTwoNullsDropIt() {
        val row = MaterialTextFieldRow(context, "Payroll")
        row.value = "P1001"
        // "P1001" has 5 characters, so a range of 1..3 fails and 1..200 passes; the later call
        // must replace the earlier range, not add to it.
        row.setLengthRange(1, 3)
        assertFalse(row.valid())
        row.setLengthRange(1, 200)
        assertTrue(row.valid())
        row.setLengthRange(1, 3)
        // Two nulls remove the limit, so the 5-character value is valid again.
        row.setLengthRange(null, null)
        assertTrue(row.valid())
    }

    @Test
    fun tappingAnOptionTellsTheListeners() {
        val row = OptionRow(context, "Sort", listOf("Newest", "Oldest")) { it }
        val heard = ArrayList<String?>()
        row.onRowChanged = { heard.add(it) }
        // A second tap on the chosen option deselects it, and the listener hears null.
        row.rows[1].performClick()
        row.rows[1].performClick()
        assertEquals(listOf("Oldest", null), heard)
    }
}
