/*
 * Non-cancelable dialog container hosting a PayrollValidationFormFragment, to which it passes a
 * validation callback. When the form finishes, the dialog is dismissed and then onDismissed is
 * called.
 */
package com.allavia.highfive.ui.providers

import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class PayrollValidationDialogFragment : DialogContainerFragment() {
    override val title: String
        get() = context?.getString(R.string.payroll_validation_form_title) ?: ""

    /**
     * Must be set before dataFragment is first read, because the lazy form copies it then, and
     * reading an unset lateinit throws.
     */
    lateinit var onValidate: ((content: String) -> Boolean)
    var onDismissed: (() -> Unit)? = null

    init {
        isCancelable = false
    }

    private val formFragment: FormFragment by lazy {
        PayrollValidationFormFragment().apply {
            this.dialogWindow = dialog?.window
            this.onValidate = this@PayrollValidationDialogFragment.onValidate
            this.onDone = {
                dismissDialog()
                onDismissed?.invoke()
            }
        }
    }

    override val dataFragment: FormFragment
        get() {
            return formFragment
        }
}
