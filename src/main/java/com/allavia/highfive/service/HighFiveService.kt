package com.allavia.highfive.service

import androidx.fragment.app.DialogFragment

import com.allavia.highfive.R
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.model.Message
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.server.ServerHighFiveAPI

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Any service that is intended to be used by the Higfive should implement this interface.
 *
 * The [HighFiveService] provides the logic for dealing with the rewards and communicating with the server
 */
interface HighFiveService {

    /**
     * This property stores the current [HighFiveConfig]
     */
    val configuration: HighFiveConfig

    /**
     * This should return whether the current user is authenticated
     */
    val isAuthenticated: Boolean

    /**
     * This property should return whether the service allows a user to authenticate
     */
    val canAuthenticate: Boolean

    /**
     * The service should prepare to receive highfives - itshould be storing
     * the latest value - and subscribed clients should be notified
     * when there is an update - eg websockets
     */
     fun pollHighFives()

    /**
     * This should be the latest array of HighFives
     */
    val highfives: Observable<Array<HighFive>>

    /**
     * This is the pointer to the current user - this will return null if not authenticated
     */
    val user: ConnectedFiver

    /**
     * This is a [ValidationProvider] - that is should return a UI object that does 3rd party validation
     */
    val validationProvider: ValidationProvider?

    /**
     * The service should complete the activation process
     */
    fun completeActivation()

    /**
     * The service needs to clean up any local settings
     * That should stop it from working and authenticating
     */
    fun resetLocal()

    /**
     * The service needs to kick off the authentication process
     */
    fun authenticate()

    /**
     * This property informs of the current status of the service
     */
    val status: Observable<Status>

    /**
     * The service needs to reset itself completely clean up the authentication
     */
    fun reset(): Completable

    /**
     * The service should clear its list of teams
     */
    fun clearTeams()

    /**
     * This is the list of teams - the implementing server
     * needs to make sure the underlying cache is concurrent
     */
    val teams: List<Team>

    /**
     * The server needs to make a call to change the name of the team
     * in order to reflect the state correctly
     */
    fun update(team: Team)

    /**
     * The server needs to make a call to delete a team
     * in order to reflect the state correctly
     */
    fun delete(team: Team)

    /**
     * This allows a user to update their record
     */
    fun update(fiver: ConnectedFiver): Completable

    /**
     * This is the current status of the service
     */
    enum class Status {
        /**
         * This is the unknown status - the service is probably in limbo
         */
        undefined,
        /**
         * This is set where the API is attempting to connect
         */
        connecting,
        /**
         * This is set where the connection is broken
         */
        failed,
        /**
         * This is set where the API is connected but awaiting authentication
         */
        connected,
        /**
         * This is set where authentication is taking place
         */
        authenticating,
        /**
         * This is set where the user has activated the authentication - but not authenticated yet
         */
        activated,
        /**
         * This is set after a successful authentication has occurred
         */
        authenticated,
        /**
         * This is set where a user is unauthenticated
         */
        unauthenticated,
        /**
         * This is set where a user's settings should be updated
         */
        requiresUpdate,
        /**
         * This is set where a user's authentication has been blocked / revoked
         */
        authenticationRevoked;

        /**
         * This helper function tells whether a service can be authenticated in the current state
         */
        val canAuthenticate: Boolean
            get() = this == connected

        /**
         * This helper function tells whether a service can be connected in the current state
         */
        val canConnect: Boolean
            get() = this == undefined || this == failed

        /**
         * This returns the string for the status - useful for applications to display a string
         * when the rendering is done correctly
         */
        val stringCode: Int
            get() = when (this) {
                // activated shows the same string as authenticated. Only connected and failed
                // reach the else branch and show the failed string.
                Status.undefined -> R.string.service_status_undefined
                Status.connecting -> R.string.service_status_connecting
                Status.authenticating -> R.string.service_status_authenticating
                Status.authenticationRevoked -> R.string.service_status_authentication_revoked
                Status.authenticated -> R.string.service_status_authenticated
                Status.activated -> R.string.service_status_authenticated
                Status.unauthenticated -> R.string.service_status_unauthenticated
                Status.requiresUpdate -> R.string.service_status_needs_update
                else -> R.string.service_status_failed
            }
    }

    /**
     * This is the interface that requires implementation in order to provide a view that when tapped on does the actual validation
     */
    interface ValidationProvider {
        /**
         * This returns a fragment that can be presented for the user to perform the validating
         */
        val fragment: DialogFragment
        /**
         * This is the callback that should be performed when the validation process has been accomplished
         */
        var onDismissed: (() -> Unit)?
    }

    /**
     * Results are typed as FiverResult, so teams, which implement it, can be returned in the same
     * list.
     */
    fun queryFivers(text: String, page: Int, length: Int): Single<List<FiverResult>>

    fun queryHighfives(filter: HighfiveFilter, page: Int, length: Int): Single<Array<HighFive>>

    fun fetchNotifications(reset: Boolean): Single<Array<Message>>

    /**
     * This connects the fiver to work over the same space
     */
    fun connect(invitation: String): Completable

    fun activateContact(contact: String): Completable

    fun activatePasscode(contact: String, passcode: String): Completable

    val needsConnect: Boolean

    /**
     * This cashout the current [ConnectedFiver]
     * @param email the email need to cashout to
     * @param currency the currency code of the currency they want
     * @param amount the amount that they would like to cashout
     * @param charityId optional String if the user wants to cashout to a chariod
     */
    fun cashout(email: String, currency: String, amount: Double, charityId: String?): Completable

    fun checkFunds(count: Int): Single<Double>

    fun checkRewards(): Single<Array<FiverRewardSummary>>

    fun send(builder: HighFiveBuilder): Completable

    fun report(name: String, parameters: Map<String, String>): Single<Map<String, Any>>

    /**
     * instance must be set through initialise before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    companion object {

        /**
         * This is the instance that provides the underlying data sources
         */
        lateinit var instance: HighFiveService

        /**
         * This needs to be called somewhere around the start of the application
         *
         * @Default - ServerHighFiveService(ServerHighFiveAPI)
         */
        fun initialise(service: HighFiveService = ServerHighFiveService(ServerHighFiveAPI())) {
            // A later call replaces the shared instance for every later reader. Code already
            // holding the previous service keeps that one.
            instance = service
        }

    }

}
