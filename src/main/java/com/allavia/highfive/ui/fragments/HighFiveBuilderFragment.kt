/*
 * Builds the form for sending a high five: the user picks recipients through a selection dialog or
 * teams screen, chooses a reason, writes a message and may attach a reward capped by a funds
 * check. Each recipient is held twice, as a Fiver in selectedFivers and as a FiverRow placed after
 * sendToRow, and addFiver and removeFiver keep the two in step. Every row change funnels into
 * updateUI, which sets visibility and error text from the current state and asks a MainActivity
 * host to recheck its buttons. createComponents must run before updateUI or any handler, since
 * they read lateinit rows. The right button sends the built HighFiveBuilder through
 * HighFiveService when it is complete and otherwise opens the teams screen.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.widget.Button
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.Reason
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.FiverResult
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.custom.ReasonSpinnerRow
import com.allavia.highfive.ui.form.CurrencyRow
import com.allavia.highfive.ui.form.FiverRow
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.HeaderRow
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.PromptRow
import com.allavia.highfive.ui.form.SearchRow
import com.allavia.highfive.ui.form.SwitchRow
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.highfive.ui.general.Messages
import com.allavia.highfive.utility.NumberFormatInstance
import io.reactivex.disposables.Disposable

class HighFiveBuilderFragment: FormFragment() {
    /**
     * Null when the user has no currency, in which case checkFunds shows an empty string for the
     * maximum reward.
     */
    val currencyFormatter by lazy {
        HighFiveService.instance.user.currency?.let { NumberFormatInstance(it) }
    }
    /**
     * Page size for server searches; a reply of this many or more sets limitHit, so a longer query
     * goes back to the server instead of only filtering locally.
     */
    val fiverSearchLimit = 40
    lateinit var messageRow: TextFieldRow
    lateinit var messageErrorRow: LabelRow
    lateinit var reasonRow: ReasonSpinnerRow
    lateinit var searchRow: SearchRow
    lateinit var searchButtonRow: Button
    lateinit var helpRow: PromptRow
    lateinit var sendToRow: HeaderRow
    lateinit var rewardHeaderRow: HeaderRow
    lateinit var addRewardRow: SwitchRow
    lateinit var availableFundsRow: LabelRow
    lateinit var rewardRow: CurrencyRow

    /**
     * Shown recipient rows in the order added; the last one is the anchor after which addFiver
     * inserts the next row.
     */
    var fiverRows: List<FiverRow> = listOf()
    /**
     * Recipients to send to, unique by id; each add or remove assigns a new list rather than
     * changing the old one.
     */
    private var selectedFivers: List<Fiver> = listOf()

    /**
     * Set while a send is in flight, so repeated taps on the right button send only once.
     */
    private var clicked: Boolean = false

    private fun makeSearchRow() : SearchRow {
        val row = SearchRow(context!!, "")
        // Every edit of the search text runs updateSearch with the row's current value.
        row.onRowChanged = { updateSearch(row.value) }
        return row
    }

    private fun makeHelpRow() : PromptRow {
        val row = PromptRow(context!!, "")
        row.value = getString(R.string.highfive_builder_help_prompt)
        return row
    }

    private fun configureSearchRow() {
        // With no recipient rows the button takes its empty-state title.
        searchButtonRow.text = if(fiverRows.size==0)
            getString(R.string.highfive_builder_add_fiver_button_title_empty)
        else
            getString(R.string.highfive_builder_add_fiver_button_title)
    }

    private fun makeSearchButtonRow(): Button {
        val button = Button(context!!)
        button.text = getString(R.string.highfive_builder_add_fiver_button_title_empty)
        button.setOnClickListener {
           selectFiver()
        }

        return button
    }

    /**
     * Set when the picker opens and reset by clear, so onResume does not reopen it on every resume
     * while the list is still empty.
     */
    private var dialogShown = false

    private fun selectFiver() {
        dialogShown = true
        val dialog = FiverSelectionDialogFragment()
        dialog.allowTeams = true

        activity?.supportFragmentManager
                ?.let {
                    // Each chosen recipient goes through addFiver, which skips ids already
                    // present; a null result only refreshes the UI.
                    dialog.onDismissed =
                            {
                                chosen ->

                                if(chosen!=null) {
                                    for (f in chosen.fivers) {
                                        addFiver(f)
                                    }
                                }
                                updateUI()
                            }
                    dialog.show(it.beginTransaction(), "filter")
                }
    }

    private fun addFiver(fiver: Fiver) {
        // Duplicate ids are ignored, so the same recipient picked from the dialog and again from a
        // team leaves one row.
        if(selectedFivers.firstOrNull { it.id==fiver.id }!=null) {
            return
        }

        selectedFivers += fiver

        // Without a context the recipient stays in selectedFivers but gets no row, and the funds
        // check and updateUI are skipped.
        val context = context ?: return
        // The first recipient row goes after the send-to header and later ones after the previous
        // recipient row, keeping rows in selection order.
        val prev = if(fiverRows.isNotEmpty()) fiverRows.last() else sendToRow
        val row = FiverRow(context, "")
        row.value = fiver
        // Tapping a recipient row removes that recipient.
        row.setOnClickListener {
            removeFiver(fiver)
        }
        addRow(row, prev.view)

        fiverRows += row
        // The reward's limit depends on how many recipients share the funds.
        if(addRewardRow.value==true) checkFunds()
        updateUI()
    }

    private fun removeFiver(fiver: Fiver) {
        // Lookup is by id, so a different Fiver object with the same id removes the stored one; an
        // unknown id changes nothing but still refreshes the UI.
        val existing = selectedFivers.firstOrNull { it.id == fiver.id }
        if(existing!=null) {
            selectedFivers -= existing

            // The row is found through its value's id, matching what addFiver stored in it.
            val existingUI = fiverRows.firstOrNull { it.value?.id == fiver.id }
            if(existingUI!=null) {
                removeRow(existingUI)
                fiverRows -= existingUI
            }
            // The maximum reward is queried again for the new recipient count while the reward
            // switch is on.
            if(addRewardRow.value==true) checkFunds()
        }

        updateUI()
    }

    private fun makeReasonRow(): ReasonSpinnerRow {
        val list = Reason.userReasons.toTypedArray()
        val row = ReasonSpinnerRow(context!!, getString(R.string.highfive_builder_reason_title), list)
        row.onRowChanged = {
            updateUI()
        }
        return row
    }

    private fun makeMessageRow(): TextFieldRow {
        val row = TextFieldRow(context!!, getString(R.string.highfive_builder_message_title), View.TEXT_ALIGNMENT_TEXT_START)
        row.editView.background = null
        row.editView.minHeight = 100
        row.editView.minLines = 4
        row.highlightInvalidValue = false
        // Both valid and invalid edits refresh updateUI, which decides whether the too-long or
        // too-short message shows.
        row.onRowChanged = {
            updateUI()
        }
        row.onRowInvalid = {
            updateUI()
        }
        row.setLengthRange(1, 200)
        return row
    }

    private fun makeMessageErrorRow(): LabelRow {
        val row = LabelRow(context!!, "")
        row.value = getString(R.string.highfive_builder_message_too_long)
        row.labelView.setTextAppearance(R.style.ErrorMessage)
        row.labelView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        return row
    }

    private fun makeRewardHeaderRow(): HeaderRow {
        val row = HeaderRow(context!!, getString(R.string.highfive_builder_reward_header_title))
        return row
    }

    private fun makeAddRewardRow(): SwitchRow {
        val row = SwitchRow(context!!, getString(R.string.highfive_builder_add_reward_title))
        row.isEditable = true
        // Turning the switch on starts a funds check; turning it off clears any entered reward so
        // the builder carries none.
        row.onRowChanged = {
            if(it==true) {
                checkFunds()
            } else {
                rewardRow.value = null
            }
            updateUI()
        }
        return row
    }

    private fun makeAvailableFundsRow(): LabelRow {
        val row = LabelRow(context!!, getString(R.string.highfive_builder_max_reward_title))
        return row
    }

    private fun makeRewardRow(): CurrencyRow {
        val row = CurrencyRow(context!!, getString(R.string.highfive_builder_reward_title))
        row.isEditable = true
        // Falls back to GBP when the user has no currency, while currencyFormatter is then null.
        row.currencyCode = HighFiveService.instance.user.currency ?: "GBP"
        row.onRowChanged = {
            updateUI()
        }
        return row
    }

    fun getBuilder(): HighFiveBuilder {
        // Before the fragment has a context the builder is empty; otherwise it reads the current
        // row values, which needs createComponents to have run.
        return if (context!=null) HighFiveBuilder(selectedFivers, messageRow.value, reasonRow.value, rewardRow.value) else HighFiveBuilder(listOf(), null, null)
    }

    override fun saveForm() {
        TODO("not implemented")
    }

    var doClear = false

    override fun onResume() {
        super.onResume()

        // A reset requested through doClear is carried out once, before the picker check below.
        if(doClear) {
            clear()
            doClear = false
        }

        // An empty form whose picker has not been opened since the last clear opens it
        // automatically.
        if(selectedFivers.size==0 && !dialogShown) {
            selectFiver()
        }

        // Tear down and re-create every recipient row so each one sits again after sendToRow, in
        // selection order. selected keeps the old list because `-=` and `+=` assign a new List to
        // selectedFivers rather than changing the one being iterated.
        if(selectedFivers.isNotEmpty()) {
            val selected = selectedFivers
            for(fiver in selected) {
                removeFiver(fiver)
            }
            for(fiver in selected) {
                addFiver(fiver)
            }
        }
    }

    override fun createComponents() {
        super.createComponents()

        addButtons = false
        editable = true

        searchButtonRow = makeSearchButtonRow()
        if(searchButtonRow.parent==null) {
            // Rows are added in on-screen order, from the help prompt down to the reward amount;
            // recipient rows are later inserted after sendToRow.
            layout.addView(searchButtonRow)
            helpRow = makeHelpRow()
            helpRow.visibility = View.GONE
            addRow(helpRow)
            sendToRow = HeaderRow(context!!, getString(R.string.highfive_builder_send_to_section))
            addRow(sendToRow)
            reasonRow = makeReasonRow()
            addRow(reasonRow)
            messageRow = makeMessageRow()
            addRow(messageRow)
            messageErrorRow = makeMessageErrorRow()
            addRow(messageErrorRow)
            rewardHeaderRow = makeRewardHeaderRow()
            addRow(rewardHeaderRow)
            addRewardRow = makeAddRewardRow()
            addRow(addRewardRow)
            availableFundsRow = makeAvailableFundsRow()
            addRow(availableFundsRow)
            rewardRow = makeRewardRow()
            addRow(rewardRow)
            // Runs once every lateinit row exists, setting the initial visibility.
            updateUI()
        }
    }

    /**
     * Non-null while a server search runs; updateSearch ignores new text until it ends.
     */
    var searchDisposable: Disposable? = null
    var limitHit = false

    /**
     * Searches only for text of at least 3 characters and when no search is running. If the text
     * extends the last searched text, ignoring case, such as "anna" after "ann", the saved results
     * are filtered locally and the server is asked again only when the last reply reached
     * fiverSearchLimit.
     */
    private fun updateSearch(text: String?) {
        if(text==null) {
            return
        }

        if(text.length < 3) {
            return
        }

        if(searchDisposable!=null) {
            return
        }

        val savedResult = this.savedResult
        val savedText = this.savedText
        if(savedResult!=null && savedText!=null) {
            if(text.startsWith(savedText, true)) {
                // Search locally
                checkLastResults(text)
                if(!limitHit) {
                    return
                }
            }
        }

        // On success the reply and its text are saved for later local filtering, limitHit is
        // updated and the disposable cleared so later text can search; on error the message is
        // shown and the disposable cleared.
        searchDisposable = HighFiveService.instance.queryFivers(text, 0, fiverSearchLimit)
                .subscribe (
                        { fivers: List<FiverResult> ->
                            limitHit = fivers.size >= fiverSearchLimit
                            this.savedResult = fivers
                            this.savedText = text
                            searchDisposable = null
                            changeResults(fivers)
                            focusSearch(text)
                        },
                        { e: Throwable ->
                            Messages.showError(e.localizedMessage)
                            searchDisposable = null
                        }
                )
    }

    private fun changeResults(fivers: List<FiverResult>) {
        focusSearch("")
    }

    private fun focusSearch(text: String) {
        searchRow.focus()
    }

    /**
     * Each member of a picked team goes through addFiver, so members already chosen are not added
     * twice.
     */
    private fun showTeams() {
        val fragment = TeamsFragment()
        fragment.onSelected = {
            team ->

            for(fiver in team.fivers) {
                addFiver(fiver)
            }

            layout.invalidate()
        }
        push(fragment)
    }

    /**
     * Reply and text of the last server search, kept for checkLastResults.
     */
    var savedResult: List<FiverResult>? = null
    var savedText: String? = null

    private fun checkLastResults(text: String) {
        // The text is lowercased and split on runs of spaces, tabs or newlines; "Ann  Smi" gives
        // the tokens "ann" and "smi".
        val split = text.lowercase().split(Regex("[ \t\n]+")).filter { it.isNotEmpty() }
        val saved = savedResult ?: return
        val out = mutableListOf<FiverResult>()

        for (f in saved) {
            var add = false
            // A Fiver matches when any one token appears anywhere in its family name, name or
            // known-by name, ignoring case; with tokens "ann" and "smi" a family name of Smith is
            // enough.
            if (f is Fiver) {
                for(token in split) {
                    if (f.familyName.contains(token, true) ||
                        f.name.contains(token, true) ||
                        f.knownByName?.contains(token, true) == true) {
                        add = true
                        break
                    }
                }
            } else if (f is Team) {
                // A Team matches only when its name starts with the whole typed text, ignoring
                // case; tokens are not used.
                add = f.name.startsWith(text, true)
            }
            if (add) out.add(f)
        }

        changeResults(out)
    }

    private fun updateUI() {
        // Hidden first and shown again only for a current too-long or empty message.
        messageErrorRow.visibility = View.GONE

        val count = selectedFivers.size

        // The message, reason and send-to rows appear only once there is a recipient; with none
        // the help prompt shows instead.
        if(count>0) {
            helpRow.visibility = View.GONE
            sendToRow.visibility = View.VISIBLE
            messageRow.visibility = View.VISIBLE
            reasonRow.visibility = View.VISIBLE
            reasonRow.isEditable = true
            messageRow.isEditable = true

            val messageText = messageRow.value?.trim() ?: ""
            // A 250-character message fails validation and trims to 250, so the too-long text
            // shows; a message of only spaces trims to empty, fails this test and shows the
            // too-short text.
            if(!messageRow.valid() && messageText.length>=200) {
                messageErrorRow.visibility = View.VISIBLE
                messageErrorRow.value = getString(R.string.highfive_builder_message_too_long)
            } else if(messageText.isEmpty()) {
                messageErrorRow.value = getString(R.string.highfive_builder_message_too_short)
                messageErrorRow.visibility = View.VISIBLE
            }
        } else {
            helpRow.visibility = View.VISIBLE
            sendToRow.visibility = View.GONE
            messageRow.visibility = View.GONE
            reasonRow.visibility = View.GONE
        }

        configureSearchRow()
        // Reward rows depend on the recipients as well, so they are refreshed on every update.
        updateRewardUI()

        getBuilder().isComplete

        val main = activity
        // Only a MainActivity host is asked to recheck its buttons.
        if(main is MainActivity) {
            main.checkButtons()
        }
    }

    /**
     * All reward rows start hidden; the header and switch appear only when there are recipients
     * the user can fund, and the amount and available-funds rows only while the switch is on.
     */
    private fun updateRewardUI() {
        rewardHeaderRow.visibility = View.GONE
        addRewardRow.visibility = View.GONE
        rewardRow.visibility = View.GONE
        availableFundsRow.visibility = View.GONE

        val user = HighFiveService.instance.user
        if(selectedFivers.size>0 && user.canFund(selectedFivers)) {
            rewardHeaderRow.visibility = View.VISIBLE
            addRewardRow.visibility = View.VISIBLE

            val checked = addRewardRow.value
            if(checked==true) {
                rewardRow.visibility = View.VISIBLE
                availableFundsRow.visibility = View.VISIBLE
            }
        }
    }

    var checkFundsDisposable : Disposable? = null

    /**
     * While the check runs the label shows a checking message and the reward range is pinned to 0
     * to 0; the reply sets it to 0 to maxReward, and a maxReward of 0.0 shows the no-funds
     * message.
     */
    private fun checkFunds() {
        // Only one funds check runs at a time: a newer one, for the current recipients, replaces it.
        checkFundsDisposable?.dispose()

        availableFundsRow.value = getString(R.string.highfive_builder_max_reward_checking_message)
        rewardRow.setRange(0.0, 0.0)
        checkFundsDisposable = HighFiveService.instance.checkFunds(selectedFivers.size)
                .subscribe( {
                    maxReward ->

                    if(maxReward==0.0) {
                        availableFundsRow.value = getString(R.string.highfive_builder_max_reward_no_funds_message)
                    } else {
                        availableFundsRow.value = currencyFormatter?.format(maxReward) ?: ""
                    }
                    rewardRow.setRange(0.0, maxReward)

                    checkFundsDisposable = null
                },
                        {
                            // On failure the range stays at the 0 to 0 set when the check began,
                            // and the label shows an error.
                            Messages.showError(it.localizedMessage)
                            checkFundsDisposable = null
                            availableFundsRow.value = getString(R.string.highfive_builder_max_reward_error_message);
                        })
    }

    override fun getRightButtonCode(): Int {
        // A complete builder shows the check icon and the button sends; otherwise it shows the
        // users icon and opens the teams screen.
        return if(getBuilder().isComplete) R.string.fa_check_circle else R.string.fa_users
    }

    private var sendDisposable: Disposable? = null

    override fun onRightButtonClicked() {
        val builder = getBuilder()
        hideKeyboard()

        if(builder.isComplete) {
            // clicked stays true until the send succeeds or fails, so taps during a send return
            // here.
            if (clicked) return
            clicked = true

            sendDisposable = HighFiveService.instance
                    .send(getBuilder())
                    .subscribe(
                            {
                                // Uses the recipient count of the builder read before sending, for
                                // example "3" for three recipients.
                                val res = LocalApplication.context.getString(R.string.highfive_builder_sent_message, builder.recipients.size.toString())
                                Messages.showInfo(res)
                                // The form is emptied before onFinished, if set, is called.
                                clear()
                                onFinished?.invoke()
                                sendDisposable = null
                                clicked = false
                            },
                            {
                                err ->
                                Messages.showError(err.localizedMessage)
                                clicked = false
                                sendDisposable = null
                            }
                    )
        } else {
            showTeams()
        }
    }

    /**
     * Does nothing when no recipients are chosen, so dialogShown and the other rows then keep
     * their values. The loop walks the list held when it began, since removeFiver assigns a new
     * list to selectedFivers.
     */
    fun clear() {
        if(selectedFivers.size>0) {
            for (f in selectedFivers) {
                removeFiver(f)
            }

            reasonRow.value = null
            rewardRow.value = null
            addRewardRow.value = false
            messageRow.value = null
            // Lets onResume open the picker again on the next resume.
            dialogShown = false
            updateUI()
        }
    }

    override fun getTitleId(): Int {
        return R.string.send_highfive_title
    }

    // Searches and funds checks still running end with the screen, so their callbacks never
    // touch its views. A send already made is left to finish.
    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
        checkFundsDisposable?.dispose()
    }
}
