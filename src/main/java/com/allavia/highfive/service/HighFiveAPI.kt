package com.allavia.highfive.service

import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.model.Message
import com.allavia.highfive.model.Reason

import io.reactivex.Completable
import io.reactivex.Single

/**
 * This is the core interface that needs to be implemented in order to get a fully functional [HighFiveService]
 */
interface HighFiveAPI {

    /**
     * This returns whether the user has validated themselves
     */
    val validated: Boolean

    /**
     * This is the [Reason.ReasonProvider]
     */
    val reasonProvider: Reason.ReasonProvider

    /**
     * This is the configuration needed to make highfives work
     */
    val config: HighFiveConfig?

    /**
     * This is the [ConnectedFiver] for the current API.
     * Should only be stored using [BaseHighFiveAPI]
     */
    val fiver: ConnectedFiver?

    /**
     * This returns the token needed for messaging
     */
    val messagingToken: String?

    /**
     * This tells the object that data should be auto fetched
     */
    fun fetchConfiguration(fiver: ConnectedFiver)

    /**
     * This resets the whole object - will clean up anything used local and remote.
     */
    fun reset()

    /**
     * Checks if the validation has happened correctly
     * @param code [String] code supplied to the validation mechanism
     */
    fun validate(code: String): Completable

    /**
     * Tells the API whether the user has hit a stage where they can perform authentication
     */
    val canAuthenticate: Boolean

    /**
     * Tells the API to begin a proper authentication request - this should set a [ConnectedFiver]
     */
    fun authenticate(): Single<ConnectedFiver>

    fun activateContact(contact: String): Single<Boolean>

    /**
     * Takes the same contact as activateContact together with its passcode, and yields a
     * ConnectedFiver.
     */
    fun activatePasscode(contact: String, passcode: String): Single<ConnectedFiver>

    /**
     * The two flags select highfives sent or received by the current user. Page and length pick
     * the slice returned.
     */
    fun highfiveFeed(
        isSentBySelf: Boolean,
        isReceivedBySelf: Boolean,
        group1Id: Int,
        group2Id: Int,
        page: Int,
        length: Int
    ): Single<Array<HighFive>>

    fun highfives(since: String): Single<Array<HighFive>>

    fun queryFivers(text: String, page: Int, length: Int): Single<Array<Fiver>>

    /**
     * Paging here comes from the query object's page and limit, unlike queryFivers, which takes
     * them as parameters.
     */
    fun queryHighfives(queryObject: QueryObject): Single<Array<HighFive>>

    fun authenticateNew(): Single<ConnectedFiver>

    /**
     * This connects the fiver to work over the same space
     */
    fun connect(invitation: String): Completable

    /**
     * This performs the connect and returns the [ConnectedFiver]
     */
    fun connectNew(invitation: String): Single<ConnectedFiver>

    /**
     * This updates / activates a Fiver
     */
    fun update(fiver: ConnectedFiver): Completable

    /**
     * This deactivates a user
     */
    fun deactivate(): Completable

    /**
     * This accepts the terms
     */
    fun acceptTerms(contact: String, passcode: String): Completable

    /**
     * This sends a HighFive - [HighFiveBuilder] needs to be populated with all the details the file needs
     */
    fun send(builder: HighFiveBuilder): Completable

    /**
     * This cashes out the current funds
     * @param email the email the user wants the cashout sent to
     * @param currency the currency they want it in
     * @param amount the amount that needs to be cashed out
     * @param charityId [String] code of the charity it should go to
     */
    fun cashout(email: String, currency: String, amount: Double, charityId: String?): Completable

    /**
     * This requests a check of funds of a specific size
     * @param count the amount to check for
     * @return the [Single] result in [Double] exactly how many their is
     */
    fun checkFunds(count: Int): Single<Double>

    /**
     * This returns the current rewards
     */
    fun checkRewards(): Single<Array<FiverRewardSummary>>

    /**
     * This gets the notifications from the API
     */
    fun notifications(since: String): Single<Array<Message>>

    /**
     * This generates a report for the user to get
     */
    fun report(name: String, parameters: Map<String, String>): Single<Map<String, Any>>
}
