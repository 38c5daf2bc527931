/*
 * Non-cancelable, full-screen dialog container that hosts a ContactPasscodeFormFragment for a
 * contact string. newInstance puts the contact in the arguments, and onCreate reads it back. On
 * first access, dataFragment builds the form and hands it the dialog window and a done callback
 * that dismisses the dialog. The container's title bar is hidden after the base view is created.
 */
package com.allavia.highfive.ui.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allavia.highfive.R
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.general.DialogContainerFragment

class ContactPasscodeDialogFragment: DialogContainerFragment() {

    companion object {
        fun newInstance(contact: String?): DialogContainerFragment {
            val frag = ContactPasscodeDialogFragment()
            val bundle = Bundle(1)
            bundle.putString(BUNDLE_CONTACT, contact)
            frag.arguments = bundle
            return frag
        }
    }

    private var _formFragment: FormFragment? = null
    var contact: String? = null

    init {
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.contact = arguments?.getString(BUNDLE_CONTACT)
    }

    // MARK: - View Life Cycle
    // --------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A null view or a layout without this id leaves nothing to hide.
        val titleBarLayout = view?.findViewById<View>(R.id.form_dialog_title_bar)
        titleBarLayout?.visibility = View.GONE

        return view
    }

    override val dataFragment: FormFragment
        get() {
            // Cached in _formFragment, so later reads return the same form. dialog?.window is
            // captured only at first access, so an access before the dialog exists leaves the form
            // with a null window.
            val frag = _formFragment ?: run {
                _formFragment = ContactPasscodeFormFragment.newInstance(contact).apply {
                    this.dialogWindow = dialog?.window
                    this.onDone = {
                        dismissDialog()
                    }
                }
                _formFragment
            }
            // _formFragment is assigned just above when it was null, so the assertion holds.
            return frag!!
        }

    override val title: String
        get() = context?.getString(R.string.contact_provider_title) ?: ""

    override val fullScreen: Boolean
        get() {
            return true
        }
}
