/*
 * Checks the recipient picker's search, where teams and people can both match. The first query
 * goes to the server. A longer query that extends it then filters the last results on the device,
 * which the test proves by making the server fail before refining.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.HighFiveService
import org.junit.Assert.assertEquals
import org.junit.Test

class FiverSelectionFragmentTest : AppTest() {
    @Test
    fun longerTextRefinesTheLastResultsLocally() {
        val main = openMain("alice.carter@brightwater.example").get()
        // Gives the service a team named Evening crew containing person 3, so "Eve" matches both a
        // team and a person.
        HighFiveService.instance.update(Team("Evening crew", listOf(Fiver().apply { id = "3" })))
        main.findViewById<View>(R.id.fab).performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag("filter") as? FiverSelectionDialogFragment)?.dataFragment?.view != null }
        val picker = (main.supportFragmentManager.findFragmentByTag("filter") as FiverSelectionDialogFragment).dataFragment as FiverSelectionFragment
        val shown = { (0 until picker.adapter.count).map { texts(picker.adapter.getView(it, null, picker.listView))[0] } }
        picker.searchView.setQuery("Eve", false)
        waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Evening crew", "Eve Fischer"), shown())
        // With the server failing, the next results can only come from filtering the previous ones
        // locally.
        server.failWith(500)
        picker.searchView.setQuery("Even", false)
        assertEquals(listOf("Evening crew"), shown())
        // Matching ignores case, and a full name with its space matches.
        picker.searchView.setQuery("eve fischer", false)
        assertEquals(listOf("Eve Fischer"), shown())
    }
}
