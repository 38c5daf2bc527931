/*
 * Builds a form of switch rows that edits a HighfiveFilter. createComponents creates the rows and
 * an OK button that calls saveForm. loadForm copies the current filter into the rows. saveForm
 * reads the rows back, stores the result as HighfiveFilter.userDefault and calls onDone. Both
 * group rows are always created so that loadForm and saveForm can use them, but each is added to
 * the form only when the user has that group.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.SwitchRow

class FilterFormFragment : FormFragment() {

    lateinit var sentByMeRow: SwitchRow
    lateinit var sentToMeRow: SwitchRow
    lateinit var group1Row: SwitchRow
    lateinit var group2Row: SwitchRow

    /**
     * Starts from the shared user default, and saveForm writes the new filter back to both this
     * field and the default.
     */
    var filter = HighfiveFilter.userDefault

    override fun getTitle()= context?.getString(R.string.filter_title) ?: ""

    override fun saveForm() {
        // A row with no value counts as false, so the saved filter never holds null.
        val sentToMe = sentToMeRow.value ?: false
        val sentByMe = sentByMeRow.value ?: false
        val inGroup1 = group1Row.value ?: false
        val inGroup2 = group2Row.value ?: false
        filter = HighfiveFilter(sentToMe, sentByMe, inGroup1, inGroup2)
        HighfiveFilter.userDefault = filter
        onDone?.invoke()
    }

    override fun createComponents() {

        // Without a context it returns before any row or button is created.
        val thisContext = this.context ?: return

        addButtons = false

        editable = true

        sentByMeRow = SwitchRow(thisContext, getString(R.string.filter_sent_by_me_title))
        addRow(sentByMeRow)

        sentToMeRow = SwitchRow(thisContext, getString(R.string.filter_sent_to_me_title))
        addRow(sentToMeRow)

        // Group rows without a group stay hidden but keep a value
        val user = HighFiveService.instance.user
        val gp1 = user.group1
        if (gp1 == null) {
            // The row is created but not added, so loadForm can still set it and saveForm can read
            // it, and its value carries through into the saved filter.
            group1Row = SwitchRow(thisContext, "")
        }
        else {
            group1Row = SwitchRow(thisContext, getString(R.string.filter_in_group1_title, gp1))
            addRow(group1Row)
        }

        val gp2 = user.group2
        if (gp2 == null) {
            group2Row = SwitchRow(thisContext, "")
        }
        else {
            group2Row = SwitchRow(thisContext, getString(R.string.filter_in_group2_title, gp2))
            addRow(group2Row)
        }

        // addButtons is false, so this button supplies the form's OK action and calls saveForm.
        val saveButton = RoundedButton(thisContext)
        saveButton.setText(thisContext.getString(R.string.ok))
        saveButton.setOnClickListener {
            saveForm()
        }
        okButton = saveButton
        layout.addView(saveButton)

        checkComponents()
    }

    override fun loadForm() {
        // The super call runs first, then each row takes its value from filter.
        super.loadForm()
        sentToMeRow.value = filter.sentToMe
        sentByMeRow.value = filter.sentByMe
        group1Row.value = filter.group1
        group2Row.value = filter.group2
    }
}
