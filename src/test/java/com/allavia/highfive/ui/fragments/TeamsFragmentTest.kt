/*
 * Drives the teams screen end to end: after the fab's filter dialog is dismissed, the right button
 * leads to TeamsFragment, a new team is named through TeamNameDialogFragment and filled in
 * TeamFragment, and then that team's row dialog is used with each of its three buttons. Positive
 * reopens the team for editing, neutral loads its members into HighFiveBuilderFragment, and
 * negative deletes it. Every step waits for the expected fragment or view before touching it.
 */
package com.allavia.highfive.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.allavia.highfive.AppTest
import com.allavia.highfive.R
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.form.FiverRow
import com.allavia.highfive.ui.form.TeamRow
import com.allavia.highfive.ui.fragments.HighFiveBuilderFragmentTest.Companion.pick
import com.allavia.highfive.ui.fragments.HighFiveBuilderFragmentTest.Companion.views
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class TeamsFragmentTest : AppTest() {
    /**
     * The fragment in the main container, whose type tells the test which screen is showing.
     */
    private fun current(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_insertion)

    /** Taps the team row named name on the teams screen and the dialog button given. */
    private fun teamAction(main: MainActivity, name: String, button: Int) {
        // Waits for both the screen and the row, so that first below cannot throw for a row that
        // is not drawn yet.
        waitFor { current(main) is TeamsFragment && views(main.window.decorView).any { it is TeamRow && it.value?.name == name } }
        views(main.window.decorView).first { it is TeamRow && it.value?.name == name }.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        waitFor { true }
    }

    /**
     * Names of every TeamRow on screen, with null for a row that has no value.
     */
    private fun names(main: MainActivity) = views(main.window.decorView).filterIsInstance<TeamRow>().map { it.value?.name }

    @Test
    fun addsEditsUsesAndDeletesATeam() {
        val main = openMain("alice.carter@brightwater.example").get()
        main.findViewById<View>(R.id.fab).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("filter") != null }
        (main.supportFragmentManager.findFragmentByTag("filter") as FiverSelectionDialogFragment).dismiss()
        main.rightButton.performClick()
        waitFor { current(main) is TeamsFragment }
        main.rightButton.performClick()
        // Waits for the inner form's view, not only the dialog, so that editRow and okButton below
        // belong to a created view.
        waitFor { (main.supportFragmentManager.findFragmentByTag("teamname") as? TeamNameDialogFragment)?.dataFragment?.view != null }
        val nameForm = (main.supportFragmentManager.findFragmentByTag("teamname") as TeamNameDialogFragment).dataFragment as TeamNameFormFragment
        nameForm.editRow.editView.setText("Leads")
        nameForm.okButton!!.performClick()
        waitFor { current(main) is TeamFragment }
        pick(main, "Rob", "Bob Evans")
        val team = current(main) as TeamFragment
        team.searchButtonRow.performClick()
        pick(main, "Chl", "Chloe Nguyen")
        main.rightButton.performClick()
        teamAction(main, "Leads", DialogInterface.BUTTON_POSITIVE)
        waitFor { current(main) is TeamFragment }
        // Tapping the second member's row takes that member off the team.
        views(main.window.decorView).first { it is FiverRow && it.value?.name == "Chloe" }.performClick()
        (current(main) as TeamFragment).searchButtonRow.performClick()
        pick(main, "Rob", "Bob Evans")
        // The first member was picked a second time yet appears once, so picking an existing
        // member adds no duplicate.
        assertEquals(listOf("Bob Evans"), (current(main) as TeamFragment).fiverRows.map { it.value?.fullName })
        main.rightButton.performClick()
        teamAction(main, "Leads", DialogInterface.BUTTON_NEUTRAL)
        waitFor { current(main) is HighFiveBuilderFragment }
        val builder = current(main) as HighFiveBuilderFragment
        waitFor { "Bob Evans" in texts(builder.view!!) }
        assertEquals(listOf("Bob Evans"), builder.fiverRows.map { it.value?.fullName })
        builder.searchButtonRow.performClick()
        pick(main, "Lea", "Leads")
        main.rightButton.performClick()
        teamAction(main, "Leads", DialogInterface.BUTTON_NEGATIVE)
        // Leads was the only team, so deleting it leaves no rows.
        assertEquals(emptyList<String>(), names(main))
    }
}
