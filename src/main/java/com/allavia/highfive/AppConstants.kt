/*
 * Keeps a few app flags and values in AppPreferences.shared, each behind a property whose getter
 * reads and whose setter writes under its own key constant. When AppPreferences.shared is null,
 * getters fall back to false, an empty string or ConnectionProviderState.start, and setters store
 * nothing, so values only persist once that shared instance exists. The remaining members are
 * plain constants.
 */
package com.allavia.highfive

import com.allavia.highfive.ui.providers.ConnectionProviderState
import com.allavia.highfive.utility.AppPreferences

object AppConstants {
    val PROFILE_VIEWED = "profileViewed"
    var profileViewed: Boolean
        get() = AppPreferences.shared?.getBoolean(PROFILE_VIEWED, false) ?: false
        set(flag) {
            // Each assignment writes straight to preferences and no copy is kept in memory, so
            // every read of the property goes back to AppPreferences.
            AppPreferences.shared?.setBoolean(PROFILE_VIEWED, flag)
        }
    val TERMS_ACCEPTED = "termsAccepted"
    var termsAccepted: Boolean
        get() = AppPreferences.shared?.getBoolean(TERMS_ACCEPTED, false) ?: false
        set(flag) {
            AppPreferences.shared?.setBoolean(TERMS_ACCEPTED, flag)
        }
    val TERMS_SENT = "termsSentToService"
    var termsSentToService: Boolean
        get() = AppPreferences.shared?.getBoolean(TERMS_SENT, false) ?: false
        set(flag) {
            AppPreferences.shared?.setBoolean(TERMS_SENT, flag)
        }
    val CONTACT = "contact"
    val PASSCODE = "passcode"
    val CONNECTION_PROVIDER_STATE = "connectionProviderState"
    val CONNECTION_CONTACT = "connectionContact"

    var contact: String
        get() = AppPreferences.shared?.getString(CONTACT, "") ?: ""
        set(contact) {
            AppPreferences.shared?.setString(CONTACT, contact)
        }
    var passcode: String
        get() = AppPreferences.shared?.getString(PASSCODE, "") ?: ""
        set(passcode) {
            AppPreferences.shared?.setString(PASSCODE, passcode)
        }
    var connectionProviderState: ConnectionProviderState
        get() = AppPreferences.shared?.getObject(CONNECTION_PROVIDER_STATE, ConnectionProviderState.start, ConnectionProviderState::class.java) ?: ConnectionProviderState.start
        set(connectionProviderState) {
            // Written with setObject and read back with getObject as a ConnectionProviderState,
            // falling back to start when nothing is stored or preferences are unavailable.
            AppPreferences.shared?.setObject(CONNECTION_PROVIDER_STATE, connectionProviderState)
        }
    var connectionContact: String
        get() = AppPreferences.shared?.getString(CONNECTION_CONTACT, "") ?: ""
        set(contact) {
            AppPreferences.shared?.setString(CONNECTION_CONTACT, contact)
        }
    val ROUNDEDBUTTON_MARGIN = 20.0f
    val invitationValidationPattern: Regex? = null
}
