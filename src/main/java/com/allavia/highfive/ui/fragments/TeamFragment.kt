/*
 * Lets the user edit which fivers belong to a team. The selected fivers live in selectedFivers,
 * and each one has a matching FiverRow in fiverRows. Fivers are added by addFiver from the team's
 * current members on resume and from the result of FiverSelectionDialogFragment. Tapping a row
 * removes its fiver. updateUI derives the header rows and the activity's right button from these
 * lists, and that button sends the edited team to HighFiveService. A separate search path queries
 * fivers for text of three or more characters and caches the last result so that longer text can
 * be filtered locally.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.FiverResult
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.form.FiverRow
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.HeaderRow
import com.allavia.highfive.ui.form.Row
import com.allavia.highfive.ui.form.SearchRow
import com.allavia.highfive.ui.general.Messages
import io.reactivex.disposables.Disposable

class TeamFragment: FormFragment() {
    override fun getRightButtonCode(): Int = R.string.fa_check_circle

    /**
     * Page size for queryFivers; a response of this many results sets limitHit.
     */
    val fiverSearchLimit = 40
    /**
     * True when the last query filled a whole page, so the cached result may be incomplete and a
     * fresh query is needed.
     */
    var limitHit = false
    /**
     * The last query's results and the text that produced them, which updateSearch uses to decide
     * whether local filtering is enough.
     */
    var savedResult: List<FiverResult>? = null
    var savedText: String? = null
    /**
     * Non-null while a query is in flight; updateSearch ignores new text until either callback
     * clears it.
     */
    var searchDisposable: Disposable? = null
    var team: Team? = null
        set(value) {
            // Removing the previous selection first clears its rows, so the new team starts from
            // an empty list.
            selectedFivers.forEach { removeFiver(it) }
            field = value
        }
    /**
     * Ids stay unique because addFiver skips any fiver whose id is already present.
     */
    private var selectedFivers: List<Fiver> = emptyList()
    /**
     * Lets onResume open the selection dialog automatically only the first time the list is empty;
     * clear resets it.
     */
    private var dialogShown = false

    val promptRow by lazy {
        HeaderRow(context!!, getString(R.string.highfive_builder_prompt))
    }
    val searchRow: SearchRow by lazy {
        SearchRow(context!!, "")
            .apply {
                onRowChanged = {
                    updateSearch(value)
                }
            }
    }
    val sendToRow: HeaderRow by lazy {
        HeaderRow(context!!, getString(R.string.highfive_builder_send_to_section))
    }
    var fiverRows: List<FiverRow> = emptyList()
    /**
     * Blocks a second tap from sending the update twice.
     */
    private var clicked = false

    val searchButtonRow: Button by lazy {
        Button(context!!).apply {
            text = getString(R.string.team_add_fiver_button_title)
            setOnClickListener { selectFiver() }
        }
    }

    /**
     * A copy of the team with its fivers replaced by the current selection, or null when no team
     * is set.
     */
    val updatedTeam: Team?
        get() = team?.copy(fivers = selectedFivers)

    override fun onResume() {
        super.onResume()

        // Without a team there is nothing to edit, so the fragment leaves the stack.
        if (team == null) {
            pop()
        }
        // Repeated resumes add no duplicate rows, because addFiver skips ids it already holds.
        team?.fivers?.forEach {
            addFiver(it)
        }
        if (selectedFivers.size == 0 && dialogShown == false) {
            selectFiver()
        }
    }

    override fun createComponents() {
        super.createComponents()

        addButtons = false

        editable = true
        // The lazily created button is reused across calls, so it is detached from any earlier
        // parent first; Android rejects adding a view that already has a parent.
        val searchFooterView = searchButtonRow.parent
        if (searchFooterView != null) {
            val viewGroup = searchFooterView as ViewGroup
            viewGroup.removeView(searchButtonRow)
        }
        layout.addView(searchButtonRow)

        addRow(sendToRow)

        updateUI()
    }

    override fun getTitle(): String? {
        return team?.name
    }

    override fun saveForm() {
        TODO("not implemented")
    }

    override fun onRightButtonClicked() {
        // A team can only be saved with at least one fiver, and only once.
        if (selectedFivers.size == 0) {
            return
        }
        if (clicked) {
            return
        }
        clicked = true
        hideKeyboard()
        updatedTeam?.let {
            HighFiveService.instance.update(it)
            pop()
        }
    }

    fun clear() {
        if (selectedFivers.size > 0) {
            selectedFivers.forEach { removeFiver(it) }
            dialogShown = false
            updateUI()
        }
    }

    /**
     * dialogShown is set even when no activity is attached and the dialog never appears.
     */
    private fun selectFiver() {
        dialogShown = true
        val fragment = FiverSelectionDialogFragment()
        activity?.supportFragmentManager?.let { manager ->
            fragment.onDismissed = { result ->
                if (result != null) {
                    // A null result adds nothing, but updateUI still runs.
                    for (fiver in result.fivers) {
                        addFiver(fiver)
                    }
                }
                updateUI()
            }
            fragment.show(manager.beginTransaction(), "filter")
        }
    }

    private fun addFiver(fiver: Fiver) {
        // Duplicates are detected by id, not by object equality.
        if (selectedFivers.firstOrNull { it.id == fiver.id } != null) {
            return
        }
        selectedFivers = selectedFivers + fiver
        // New rows go below the last fiver row, or below the section header when there is none
        val previousRow: Row<*> = fiverRows.lastOrNull() ?: sendToRow
        val row = FiverRow(context!!, "")
        row.value = fiver
        row.setOnClickListener { removeFiver(fiver) }
        addRow(row, previousRow)
        fiverRows = fiverRows + row
    }

    private fun removeFiver(fiver: Fiver) {
        // Removal matches by equality rather than by id, and the row is found through its value.
        if (!selectedFivers.contains(fiver)) {
            return
        }
        selectedFivers = selectedFivers - fiver
        val row = fiverRows.firstOrNull { it.value == fiver }
        if (row != null) {
            removeRow(row)
            fiverRows = fiverRows - row
        }
    }

    private fun updateUI() {
        if (selectedFivers.size > 0) {
            promptRow.visibility = View.GONE
            sendToRow.visibility = View.VISIBLE
        } else {
            promptRow.visibility = View.VISIBLE
            sendToRow.visibility = View.GONE
        }
        // The right button shows only while at least one fiver row exists.
        val hasRows = fiverRows.size > 0
        activity?.let {
            // The host must be MainActivity, or this cast throws.
            val mainActivity = it as MainActivity
            if (hasRows) {
                mainActivity.rightButton.visibility = View.VISIBLE
            } else {
                mainActivity.rightButton.visibility = View.GONE
            }
        }
    }

    private fun showTeams() {
        push(TeamsFragment())
    }

    internal fun updateSearch(text: String?) {
        if (text == null) {
            return
        }

        // Example: "an" is too short to search, and any text typed while a request is pending is
        // dropped.
        if (text.length < 3 || searchDisposable != null) {
            return
        }

        savedResult?.let { result ->
            savedText?.let { savedText ->
                if (text.startsWith(savedText, true)) {
                    checkLastResults(text)
                    if (!limitHit) {
                        return
                    }
                }
            }
        }

        searchDisposable = HighFiveService.instance.queryFivers(text, 0, fiverSearchLimit)
            .subscribe({ fivers ->
                limitHit = fivers.size >= fiverSearchLimit
                savedResult = fivers
                savedText = text
                searchDisposable = null
                changeResults(fivers)
                focusSearch(text)
            }, {
                // Clearing the disposable lets the next keystroke retry.
                Messages.showError(it.localizedMessage)
                searchDisposable = null
            })
    }

    private fun changeResults(list: List<FiverResult>) {
        focusSearch("")
    }

    private fun focusSearch(searchText: String) {
        searchRow.focus()
    }

    // Filters the cached results locally instead of querying the service again
    private fun checkLastResults(text: String) {
        // Lowercases the text and splits it on whitespace, for example "Ann  Lee" gives ann and
        // lee.
        val elements = text.lowercase().split(Regex("[ \t\n]+")).filter { it.isNotEmpty() }
        val results = savedResult ?: return
        val filtered = results.filter { result ->
            if (result is Fiver) {
                // A fiver matches when any word appears in its family name, name or known-by name,
                // ignoring case.
                elements.any { element ->
                    result.familyName.contains(element, true)
                            || result.name.contains(element, true)
                            || result.knownByName?.contains(element, true) == true
                }
            } else if (result is Team) {
                // Teams match only when their name starts with the full text.
                result.name.startsWith(text, true)
            } else {
                false
            }
        }
        changeResults(filtered)
    }

}
