/*
 * Lists the steps of the contact-and-passcode connection flow and maps each step to the title and
 * message string resources shown for it. Each submitting state shares its text with the state
 * before it, so the wording stays the same while a request is in flight.
 */
package com.allavia.highfive.ui.providers

import androidx.annotation.StringRes

import com.allavia.highfive.R

enum class ConnectionProviderState {
    unaccepted,
    start,
    submittingContact,
    submitted,
    submittingPasscode,
    verification;

    @StringRes
    fun getTitleTextId(): Int {
        return when(this) {
            start, submittingContact -> R.string.contact_provider_state_start_title
            submitted, submittingPasscode -> R.string.contact_provider_state_submitted_title
            unaccepted -> R.string.contact_provider_state_unaccepted_title
            verification -> R.string.contact_provider_state_verification_title
        }
    }

    @StringRes
    fun getMessageTextId(): Int {
        return when(this) {
            start, submittingContact -> R.string.contact_provider_state_start_message
            submitted, submittingPasscode -> R.string.contact_provider_state_submitted_message
            unaccepted -> R.string.contact_provider_state_unaccepted_message
            verification -> R.string.contact_provider_state_verification_message
        }
    }
}
