/*
 * Gives HighFiveService the payroll dialog, built once on first access to fragment.
 */
package com.allavia.highfive.ui.providers

import androidx.fragment.app.DialogFragment

import com.allavia.highfive.service.HighFiveService

class PayrollValidationProvider: HighFiveService.ValidationProvider {
    override var onDismissed: (() -> Unit)? = null
    lateinit var onValidate: (String) -> Boolean

    /**
     * Callbacks are copied when the dialog is built, so later changes here never reach it. Reading
     * onValidate before it is set throws.
     */
    override val fragment: DialogFragment by lazy {
        PayrollValidationDialogFragment().apply {
            this.onDismissed = this@PayrollValidationProvider.onDismissed
            this.onValidate = this@PayrollValidationProvider.onValidate
        }
    }

}
