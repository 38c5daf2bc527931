/*
 * Shows the current user's profile as a form in which only the known-as name can be edited.
 * createComponents must run before loadForm or saveForm, because both use the lateinit rows it
 * creates. loadForm copies dataObject into the rows and hides any group row whose value is null.
 * saveForm writes the known-as value onto the service's user and sends an update, which calls
 * onDone on success or shows the error message on failure. The pending subscription lives in
 * disposeBag until a new save replaces it or the fragment is destroyed.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import com.allavia.highfive.R
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.HeaderRow
import com.allavia.highfive.ui.form.LabelRow
import com.allavia.highfive.ui.form.TextFieldRow
import com.allavia.highfive.ui.general.Messages

/**
 * Shows the current user's profile and lets the "known as" name be edited
 */
class UserProfileFragment : ObjectFragment<ConnectedFiver>() {


    override fun getTitleId(): Int {
        return R.string.view_profile_title
    }

    override fun getRightButtonCode(): Int {
        return R.string.fa_check
    }

    override fun onRightButtonClicked() {
        saveForm()
    }

    private lateinit var nameRow: LabelRow
    private lateinit var knownAsRow: TextFieldRow
    private lateinit var payrollRow: LabelRow
    private lateinit var messagingRow: TextFieldRow
    private lateinit var group1Row: LabelRow
    private lateinit var group2Row: LabelRow


    /* Whether the form adds its own buttons */
    override var addButtons = true

    /**
     * Only the known-as row is read back; every other field keeps the value the service's user
     * object already has.
     */
    override fun getModifiedObject(): ConnectedFiver {
        val user = HighFiveService.instance.user
        user.knownByName = knownAsRow.value
        return user
    }

    override fun createComponents() {
        editable = true
        // Always forces addButtons off here, whatever was set before.
        addButtons = false
        // Without a context, no rows are added and the lateinit rows stay unset.
        val context = context ?: return

        addRow(HeaderRow(context, getString(R.string.view_profile_details_title)));
        nameRow = LabelRow(context, getString(R.string.view_profile_name_title)).apply { addRow(this) }
        knownAsRow = TextFieldRow(context, getString(R.string.view_profile_knownas_title)).apply { addRow(this) }
        payrollRow = LabelRow(context, getString(R.string.view_profile_payroll_title)).apply { addRow(this) }

        // This row is added but hidden, and loadForm never fills it.
        messagingRow = TextFieldRow(context, "Messaging Token").apply { addRow(this) }
        messagingRow.visibility = View.GONE

        addRow(HeaderRow(context, getString(R.string.view_profile_groups_title)))
        // The group rows have no title; loadForm puts the group name in as their value.
        group1Row = LabelRow(context, "").apply { addRow(this) }
        group2Row = LabelRow(context, "").apply { addRow(this) }

    }


    override fun loadForm() {
        val item = dataObject
        // If dataObject is null, the rows keep whatever they held before, but checkComponents
        // still runs.
        item?.let {
            nameRow.value = item.fullName
            knownAsRow.value = item.knownByName
            payrollRow.value = item.payroll

            val g1 = item.group1
            // For example, with group1 set and group2 null, only one row shows under the groups
            // header.
            if (g1 == null) {
                group1Row.visibility = View.GONE
            } else {
                group1Row.value = g1
                group1Row.visibility = View.VISIBLE
            }

            val g2 = item.group2
            if (g2 == null) {
                group2Row.visibility = View.GONE
            } else {
                group2Row.value = g2
                group2Row.visibility = View.VISIBLE
            }

        }
        checkComponents()
    }

    override fun saveForm() {
        val item = getModifiedObject()
        val serv = HighFiveService.instance
        // Show progress until the update has finished
        showProgressBar()
        // An earlier save still running is replaced by this one.
        disposeBag.dispose()
        disposeBag = DisposeBag()
        val saveProfile = serv.update(item).subscribe({
            hideProgressBar()
            onDone?.invoke()
        }, { t: Throwable ->
            hideProgressBar()
            // An error with no message is shown as an empty string.
            Messages.showError(t.message ?: "")
        })

        disposeBag.add(saveProfile)

    }

    /**
     * Each save replaces this bag, and onDestroy disposes whichever bag is current, which drops a
     * pending update callback.
     */
    var disposeBag = DisposeBag()
    override fun onDestroy() {
        super.onDestroy()
        disposeBag.dispose()
    }


    /**
     * This is the public entry that UserProfileDialogFragment's save button calls.
     */
    fun save() {
        saveForm()
    }

}
