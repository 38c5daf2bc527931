/*
 * Collects a team name in a single text row. When the button is tapped, names already used by a
 * team in HighFiveService are rejected with an error toast. Otherwise the name is passed to
 * onComplete and onDone is called.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.general.Messages

class TeamNameFormFragment: FormFragment() {
    lateinit var editRow: TextFieldRow
    var onComplete: ((String) -> Unit)? = null
    var name: String? = null

    override fun getTitle(): String? {
        return context?.getString(R.string.team_name_form_title) ?: ""
    }

    override fun showProgressBar() {
        super.showProgressBar()

        // Disables the button and the text field while progress shows, so the name cannot change
        // or be submitted again.
        okButton?.isEnabled = false
        editRow.editView.isEnabled = false
    }

    override fun saveForm() {
        // Fail if name already exists

        val teams = HighFiveService.instance.teams.filter { it.name == editRow.value }
        // The check is exact and case-sensitive, so "sales" passes when "Sales" exists.
        if (teams.isNotEmpty()) {
            showDuplicateMessage()
            return
        }

        // A null value reaches onComplete as an empty string.
        onComplete?.invoke(editRow.value ?: "")
        onDone?.invoke()
    }

    private fun showDuplicateMessage() {
        val message = getString(R.string.team_name_duplicate)
        Messages.showErrorToast(message, null)
    }

    override fun createComponents() {
        // Without an attached context, no rows or buttons are built.
        val context = this.context ?: return

        addButtons = false
        editable = true
        editRow = TextFieldRow(context, context.getString(R.string.team_name_form_placeholder))
        editRow.setLengthRange(1, 200)
        addRow(editRow)
        // Prefills the field with name, which the caller sets before components are created.
        editRow.value = name

        val button = RoundedButton(context).apply {
            text = context.getString(R.string.team_name_form_add_button_title)
            setOnClickListener { saveForm() }
        }
        okButton = button
        layout.addView(button)

        checkComponents()
    }
}
