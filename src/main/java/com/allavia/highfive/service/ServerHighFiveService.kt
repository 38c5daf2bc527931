/*
 * Implements HighFiveService on top of a HighFiveAPI and keeps the session state in status_, whose
 * setter pushes every change to publishStatus_. The status property merges that subject with the
 * current value. Construction starts authenticate when the api allows it, and the login result
 * sets user_, chooses requiresUpdate, activated or authenticated, and may push the messaging token
 * and the accepted terms. Polling and feed queries both go through checkIncomingHighFives, which
 * keeps only items addressed to the current user that are newer than the stored LASTHIGHFIVE
 * marker, then emits them on highfives. Teams live as an array in AppPreferences under "teams" and
 * are keyed by name.
 */
package com.allavia.highfive.service

import android.content.pm.PackageManager
import android.security.keystore.UserNotAuthenticatedException
import com.allavia.highfive.AppConstants
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.model.Message
import com.allavia.highfive.model.Team
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.highfive.ui.providers.PayrollValidationProvider
import com.allavia.highfive.utility.AppPreferences
import com.allavia.highfive.utility.ticks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.math.BigInteger
import java.util.Calendar

class ServerHighFiveService(private val api: HighFiveAPI) : HighFiveService {

    /**
     * Non-null while a poll request is in flight, so pollHighFives starts at most one at a time;
     * both callbacks clear it so the next poll can run.
     */
    private var pollDisposable: Disposable? = null
    // Declared before init, which may already start a login, so this initialiser doesn't null its handle.
    private var authenticationDisposable: Disposable? = null;
    /**
     * A PublishSubject replays nothing to late subscribers, which is why the status getter puts
     * the current value in front of it.
     */
    private val publishStatus_: PublishSubject<HighFiveService.Status> = PublishSubject.create()
    /**
     * Shared by every call that uses subscribeOn here; Schedulers.newThread gives each worker its
     * own new thread.
     */
    val backgroundScheduler: Scheduler by lazy { Schedulers.newThread() }
    /**
     * Every assignment emits, even when the value is unchanged, so observers can see repeats such
     * as authenticating on each authenticate call.
     */
    private var status_: HighFiveService.Status = HighFiveService.Status.undefined
        set(value) {
            field = value
            publishStatus_.onNext(value)
        }

    override val isAuthenticated: Boolean
        get() = status_ == HighFiveService.Status.authenticated
    /**
     * Refuses a new login while one is in flight and after the server has revoked access.
     */
    override val canAuthenticate: Boolean
        get() = status_ != HighFiveService.Status.authenticating && status_ != HighFiveService.Status.authenticationRevoked
    override val needsConnect: Boolean
        get() = status_.canConnect

    val mainScheduler: Scheduler
        get() {
            return AndroidSchedulers.mainThread()
        }

    override val status: Observable<HighFiveService.Status>
        get() {
            // status_ is read when this getter runs, not at subscription. For example, a caller
            // that reads it while authenticating gets authenticating first, then each later
            // change.
            return Observable.merge(Observable.fromArray(status_), publishStatus_)
        }


    private var user_: ConnectedFiver? = null
    override val user: ConnectedFiver
        get() {
            // Before login, a fresh empty ConnectedFiver stands in, so the user.id comparisons
            // below run against its default id.
            return user_ ?: ConnectedFiver()
        }
    override val configuration: HighFiveConfig
        get() {
            return api.config ?: HighFiveConfig()
        }

    /**
     * Returns the ticks of the moment seven days before now, as a string. It is the notification
     * start used on reset or when no marker is stored.
     */
    private fun getEarliestNotification(): String {
        var calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        var earliest = calendar.time
        return earliest.ticks.toString()
    }

    companion object {
        /**
         * LASTHIGHFIVE holds the created_at of the last kept high five; LASTNOTIFICATION holds the
         * start of the last fetched message.
         */
        val LASTHIGHFIVE = "lastHighFive"
        val LASTNOTIFICATION = "lastNotification"
    }

    /**
     * Holds only the most recent filtered batch; each check replaces it rather than appending.
     */
    private var highFives_: Array<HighFive> = arrayOf()

    /**
     * Subscribers receive only the batches emitted after they subscribe, including empty ones.
     */
    override val highfives: PublishSubject<Array<HighFive>> = PublishSubject.create()

    init {
        // When the api cannot authenticate, status stays undefined until authenticate is called
        // from outside.
        if (api.canAuthenticate) {
            authenticate()
        }
    }

    /**
     * Returns silently unless authenticated and idle. The stored marker, "0" by default, limits
     * the request to newer items. Errors are swallowed, and only the in-flight handle is cleared.
     */
    override fun pollHighFives() {
        if (!isAuthenticated) {
            return
        }
        if (pollDisposable != null) {
            return
        }
        val lastHighFive = AppPreferences.shared?.getString(LASTHIGHFIVE, "0") ?: "0"
        pollDisposable = api.highfives(lastHighFive).subscribe({ incoming ->
            checkIncomingHighFives(incoming)
            pollDisposable = null
        }, {
            pollDisposable = null
        })
    }

    /**
     * On success, the start of the last message becomes the new marker, so the next non-reset call
     * resumes there; an empty result leaves the marker as it was. Work runs on the background
     * thread and results arrive on the main thread.
     */
    override fun fetchNotifications(reset: Boolean): Single<Array<Message>> {
        val lastMessage: String =
            if (reset)
                getEarliestNotification()
            else
                AppPreferences.shared?.getString(LASTNOTIFICATION, getEarliestNotification())
                    ?: getEarliestNotification()
        return api.notifications(lastMessage).doOnSuccess { messages ->
                    messages.lastOrNull()?.let {
                        AppPreferences.shared?.setString(LASTNOTIFICATION, it.start)
                    }
                }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Values are compared as BigInteger, so the order is numeric: "100" is newer than "99". Both
     * created_at and the marker must be decimal integer strings. A missing created_at counts as 0,
     * and since the test is strictly greater, it never passes the default marker. The new marker
     * is the last kept item in the order the API returned them.
     */
    private fun checkIncomingHighFives(incoming: Array<HighFive>) {
        val lastHighFive = BigInteger(AppPreferences.shared?.getString(LASTHIGHFIVE, "0") ?: "0")
        val new = ArrayList<HighFive>()
        for (item in incoming) {
            if (item.recipient?.id == user.id && BigInteger(item.created_at ?: "0") > lastHighFive) {
                new.add(item)
            }
        }
        // remember the newest received high five
        new.lastOrNull()?.let { newLast ->
            AppPreferences.shared?.setString(LASTHIGHFIVE, newLast.created_at ?: "0")
        }
        highFives_ = new.toTypedArray()

        highfives.onNext(highFives_)
    }

    /**
     * Builds a new provider on each read while the api is unvalidated. Its check compares the
     * entered payroll with user.payroll for equality and stores the result under "validated".
     */
    override val validationProvider: HighFiveService.ValidationProvider?
        get() {
            // payroll validation is only needed while the account is not validated
            if (!api.validated) {
                val validationProvider = PayrollValidationProvider()
                validationProvider.onValidate = { payroll ->
                    val validated = payroll == user.payroll
                    AppPreferences.shared?.setBoolean("validated", validated)
                    validated
                }
                return validationProvider
            } else {
                return null
            }
        }

    private fun checkMessagingToken() {
        val fiver = user_
        // The token is pushed only for validated accounts and only when it changed. A failed
        // update puts the old token back, so the next sign-in tries again.
        if (fiver != null && fiver.firebaseId != api.messagingToken && api.validated) {
            val previous = fiver.firebaseId
            fiver.firebaseId = api.messagingToken
            update(fiver).subscribe({
            }, {
                fiver.firebaseId = previous
            })
        }
    }

    /**
     * Local state is cleared whether or not deactivate succeeds; doOnError does not swallow, so
     * the caller still sees the error.
     */
    override fun reset(): Completable {
        return api.deactivate().doOnComplete {
            resetLocal()
        }.doOnError {
            resetLocal()
        }
    }

    /**
     * Sets status back to undefined, which emits to observers and makes isAuthenticated false.
     */
    override fun resetLocal() {
        api.reset()
        status_ = HighFiveService.Status.undefined
    }

    override fun authenticate() {
        // Dropping the earlier subscription discards the result of any login still in flight, so
        // only the latest attempt changes state.
        authenticationDisposable?.dispose()
        authenticationDisposable = null
        status_ = HighFiveService.Status.authenticating
        authenticationDisposable =
            api.authenticateNew().subscribe({ it: ConnectedFiver ->
                this.user_ = it;
                val appVersion = this.appVersion
                // With app "1.05" and minimum "1.02", the Doubles give 1.05 >= 1.02, so the
                // version is valid. If either value fails to parse, for example "2.1.3", the
                // exception is caught and validVersion stays true, so no update is forced.
                val minimumVersion = it.minimumVersion ?: "1.02"
                var validVersion: Boolean = true;
                try {
                    var version = appVersion.toDouble()
                    validVersion = version >= minimumVersion.toDouble() // an update is required when the version is below minimumVersion
                } catch (e: NumberFormatException) {
                }
                if (!validVersion) {
                    status_ = HighFiveService.Status.requiresUpdate
                }
                // Unless an update is required, either accepted terms or server validation gives
                // authenticated; otherwise the status is activated and waits for
                // completeActivation.
                if (status_ != HighFiveService.Status.requiresUpdate) {
                    status_ =
                        if (AppConstants.termsAccepted || api.validated) HighFiveService.Status.authenticated else HighFiveService.Status.activated
                }
                // Runs in every success case, including requiresUpdate; only the authenticated
                // case goes on to send the terms.
                checkMessagingToken()
                if (status_ == HighFiveService.Status.authenticated) {
                    completeActivation()
                }
            }, {
                // Revocation makes canAuthenticate false, which ends retries; any other error
                // leaves the status unauthenticated.
                if (it is UserExceptionAuthenticationRevoked) {
                    status_ = HighFiveService.Status.authenticationRevoked
                } else {
                    status_ = HighFiveService.Status.unauthenticated
                }
            });
    }

    /**
     * Reads versionName of this package from the application context, returning "" when it is
     * null. getPackageInfo may throw NameNotFoundException.
     */
    val appVersion: String
        // get the current app version
        @Throws(PackageManager.NameNotFoundException::class)
        get() {
            val pInfo = LocalApplication.context.packageManager.getPackageInfo(
                LocalApplication.context.packageName, PackageManager.GET_ACTIVITIES
            )
            return pInfo.versionName ?: ""
        }

    /**
     * Only a failure touches state, setting status to failed. The success value is dropped, and no
     * schedulers are set, so it runs on the subscriber's thread.
     */
    override fun activateContact(contact: String): Completable {
        return api.activateContact(contact)
            .doOnError {
                status_ = HighFiveService.Status.failed
            }
            .flatMapCompletable {
                Completable.complete()
            }
    }

    /**
     * user_ and both flags are set before the status becomes activated, so observers reacting to
     * activated already see them. Errors mark failed and still reach the caller.
     */
    override fun activatePasscode(contact: String, passcode: String): Completable {
        return api.activatePasscode(contact, passcode)
            .doOnError {
                status_ = HighFiveService.Status.failed
            }
            .flatMapCompletable {
                this.user_ = it
                // after passcode activation neither payroll validation nor profile viewing is needed
                AppPreferences.shared?.setBoolean("validated", true)
                AppConstants.profileViewed = true
                Completable.complete()
            }
            .doOnComplete {
                status_ = HighFiveService.Status.activated
            }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)

    }

    /**
     * Blocks a second acceptTerms request while one is still running.
     */
    private var acceptingTerms: Boolean = false
    private var acceptTermsDisposable: Disposable? = null

    /**
     * Promotes activated to authenticated. The terms are then sent only when they were accepted
     * locally, have not yet reached the service, and no send is running; success sets
     * termsSentToService, which stops later sends.
     */
    override fun completeActivation() {
            if (status_ == HighFiveService.Status.activated) {
                status_ = HighFiveService.Status.authenticated
            }
            if (AppConstants.termsAccepted && !AppConstants.termsSentToService && !acceptingTerms) {
                acceptTermsDisposable?.dispose()
                acceptingTerms = true
                acceptTermsDisposable =  api.acceptTerms(AppConstants.contact, AppConstants.passcode).subscribe({
                    AppConstants.termsSentToService = true
                    acceptingTerms = false
                    acceptTermsDisposable = null
                }, {
                    // Cleared so the next completeActivation sends the terms again.
                    acceptingTerms = false
                    acceptTermsDisposable = null
                })
        }
    }


    /**
     * Follows the same steps as activatePasscode but ends directly in authenticated and sets no
     * flags.
     */
    override fun connect(invitation: String): Completable {
        return api.connectNew(invitation)
            .doOnError {
                status_ = HighFiveService.Status.failed
            }
            .flatMapCompletable {
                this.user_ = it
                Completable.complete()
            }
            .doOnComplete {
                status_ = HighFiveService.Status.authenticated
            }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)

    }

    /**
     * This call and checkFunds, checkRewards, report and cashout forward to the api unchanged and
     * add no schedulers.
     */
    override fun send(builder: HighFiveBuilder): Completable {
        return api.send(builder)
    }

    override fun queryHighfives(
        filter: HighfiveFilter, page: Int, length: Int
    ): Single<Array<HighFive>> {
        // Without a logged-in user, this fails at once without calling the api.
        val fiver = this.user_ ?: return Single.error(UserNotAuthenticatedException())
        // A group id of 0 is passed when that group is not filtered on or the user has none.
        var group1Id: Int = 0
        if (filter.group1) {
            group1Id = fiver.group1Id?.toInt() ?: 0
        }
        var group2Id: Int = 0
        if (filter.group2) {
            group2Id = fiver.group2Id?.toInt() ?: 0
        }
        // Each page also passes through checkIncomingHighFives, so browsing can move LASTHIGHFIVE
        // and emit on highfives. The caller still gets the unfiltered page.
        return api.highfiveFeed(
            filter.sentByMe, filter.sentToMe, group1Id, group2Id, page, length
        ).doOnSuccess { incoming ->
            checkIncomingHighFives(incoming)
        }
    }

    /**
     * Teams come first, then users, with the current user removed. Team names match by
     * case-insensitive prefix: "de" matches "Design" and "DEV", and empty text matches every team.
     */
    override fun queryFivers(
        text: String, page: Int, length: Int
    ): Single<List<FiverResult>> {
        return api.queryFivers(text, page, length).map { found ->
            // filter myself from that list
            val foundList = found.toList().filter { it.id != user.id }

            // get my teams with the search term
            val returnTeams = this.teams.filter { it.name.startsWith(prefix = text, ignoreCase = true) }
            // combine results and return them
            return@map listOf<List<FiverResult>>(returnTeams, foundList).flatten()
        };
    }

    override fun checkFunds(count: Int): Single<Double> {
        return api.checkFunds(count)
    }

    override fun checkRewards(): Single<Array<FiverRewardSummary>> {
        return api.checkRewards()
    }

    override fun report(
        name: String, parameters: Map<String, String>
    ): Single<Map<String, Any>> {
        return api.report(name, parameters)
    }

    override fun cashout(
        email: String, currency: String, amount: Double, charityId: String?
    ): Completable {
        return api.cashout(email, currency, amount, charityId)
    }

    /**
     * observeOn comes before doOnComplete, so user_ is replaced on the main thread and only after
     * the server accepts the update.
     */
    override fun update(fiver: ConnectedFiver): Completable {
        return api.update(fiver).subscribeOn(backgroundScheduler).observeOn(mainScheduler)
            .doOnComplete {
                user_ = fiver
            }
    }

    /**
     * Deserialised again from preferences on each read; a missing entry or missing preferences
     * gives an empty list.
     */
    override val teams: List<Team>
        get() {
            val all =
                AppPreferences.shared?.getObject("teams", null, Array<Team>::class.java)?.toList()
            return all ?: listOf()
        }

    override fun clearTeams() {
        AppPreferences.shared?.remove("teams")
    }

    /**
     * The name is the key. A team with the same name is removed and the new one appended, so
     * saving an existing team moves it to the end.
     */
    override fun update(team: Team) {
        var teams = this.teams
        val alreadyExisting = teams.find {
            it.name == team.name
        }
        if (alreadyExisting != null) {
            teams = teams - alreadyExisting
        }

        teams = teams + team

        AppPreferences.shared?.setObject("teams", teams.toTypedArray())
    }

    /**
     * Only the name of the argument is used. The list is written back even when nothing matched.
     */
    override fun delete(team: Team) {
        var teams = this.teams
        val alreadyExisting = teams.find {
            it.name == team.name
        }
        if (alreadyExisting != null) {
            teams = teams - alreadyExisting
        }
        AppPreferences.shared?.setObject("teams", teams.toTypedArray())
    }

}
