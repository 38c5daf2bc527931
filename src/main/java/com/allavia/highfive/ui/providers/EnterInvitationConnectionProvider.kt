/*
 * Connection provider for entering an invitation: it gives a localized title and builds an
 * InvitationDialogFragment from the given data.
 */
package com.allavia.highfive.ui.providers

import androidx.fragment.app.DialogFragment

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

class EnterInvitationConnectionProvider : HighFiveConnectionProvider {
    override val title: String
        get() = LocalApplication.context.getString(R.string.invitation_provider_title)

    override val isTriggered: Boolean
        get() {
            // Delegates to the interface default, so this provider reports false.
            return super.isTriggered
        }

    override fun fragment(data: String?): DialogFragment {
        return InvitationDialogFragment.newInstance(data)
    }
}
