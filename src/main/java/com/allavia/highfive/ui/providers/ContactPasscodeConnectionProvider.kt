/*
 * Connection provider for the contact-and-passcode flow: it supplies a localized title, builds a
 * ContactPasscodeDialogFragment from the given data, and reports whether it is triggered from
 * values held in AppConstants.
 */
package com.allavia.highfive.ui.providers

import androidx.fragment.app.DialogFragment

import com.allavia.highfive.AppConstants
import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

/**
 * Argument bundle keys, internal to the module.
 */
internal const val BUNDLE_CONTACT = "Contact"
internal const val BUNDLE_STATE = "State"

class ContactPasscodeConnectionProvider : HighFiveConnectionProvider {
    override val title: String
        get() = LocalApplication.context.getString(R.string.contact_provider_title)

    override fun fragment(data: String?): DialogFragment {
        return ContactPasscodeDialogFragment.newInstance(data)
    }

    override val isTriggered: Boolean
        get() {
            // Triggered only when a contact is stored and the state has moved past start; an empty
            // contact or the start state leaves it untriggered.
            return (AppConstants.connectionContact.isNotEmpty() &&
                    AppConstants.connectionProviderState != ConnectionProviderState.start)
        }
}
