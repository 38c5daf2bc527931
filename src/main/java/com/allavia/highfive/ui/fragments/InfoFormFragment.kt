/*
 * Builds a one-row form holding the cash-out info message, with the form buttons turned off;
 * saving does nothing but invoke the onDone callback, if one is set.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.LabelRow

class InfoFormFragment : FormFragment() {
    override fun getTitle(): String = context?.getString(R.string.info_title) ?: ""

    lateinit var infoRow: LabelRow

    override fun createComponents() {
        // Without an attached context no rows are built.
        val context = this.context ?: return

        addButtons = false
        editable = true

        infoRow = LabelRow(context,"", View.TEXT_ALIGNMENT_TEXT_START).apply {
            value = getString(R.string.cashout_info_message)
        }
        addRow(infoRow)

        checkComponents()
    }

    override fun saveForm() {
        onDone?.invoke()
    }
}
