/*
 * Talks to the high-five REST service through a Retrofit interface and turns each call into an
 * RxJava stream. Each stream runs on a new background thread and delivers its result on the
 * Android main thread. The API token, the messaging token and two environment flags are stored in
 * AppPreferences. initialiseRetrofit reads the token and the flag-chosen base URL once and builds
 * them into a new OkHttp client, so any change to either must be followed by another
 * initialiseRetrofit call before the next request. Activation calls strip an environment marker
 * from the invitation and select the server. On success they store the returned token, fiver and
 * company configuration, and HTTP status codes are mapped to the app's user and internal exception
 * types.
 */
package com.allavia.highfive.service.server

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.allavia.highfive.AppConstants
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.Message
import com.allavia.highfive.service.BaseHighFiveAPI
import com.allavia.highfive.service.InternalException
import com.allavia.highfive.service.QueryObject
import com.allavia.highfive.service.UserExceptionActivationError
import com.allavia.highfive.service.UserExceptionAuthenticationRevoked
import com.allavia.highfive.service.UserExceptionCashoutFailed
import com.allavia.highfive.service.UserExceptionCashoutNotProcessed
import com.allavia.highfive.service.UserExceptionInvalidInvitation
import com.allavia.highfive.service.UserExceptionNotAuthenticated
import com.allavia.highfive.service.UserExceptionValidationFailed
import com.allavia.highfive.ui.providers.ConnectionProviderState
import com.allavia.highfive.utility.AppPreferences
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Implements BaseHighFiveAPI over HTTP. Construction builds the client at once and starts an
 * asynchronous fetch of the messaging token.
 */
class ServerHighFiveAPI(val local: Boolean = true) : BaseHighFiveAPI() {
    companion object {
        /**
         * Keys under which the tokens and environment flags are stored in AppPreferences.
         */
        const val APITOKEN = "apitoken"
        const val MESSAGINGTOKEN = "messagingtoken"
        const val APIDEVELOPMENT = "apidevelopment"
        const val APISTAGING = "apistaging"

    }

    /**
     * Non-null while a company fetch is in flight. fetchConfiguration uses it to skip overlapping
     * calls, and both of that call's outcomes clear it again.
     */
    private var configurationDisposable: Disposable? = null


    /**
     * Getters read straight from AppPreferences on every access. When AppPreferences.shared is
     * null the getter yields null and the setter does nothing. Assigning null deletes the stored
     * key instead of writing an empty value.
     */
    private var apiToken: String?
    get() = AppPreferences.shared?.getString(APITOKEN, null)
    set(value) {
        if(value != null) {
            AppPreferences.shared?.setString(APITOKEN, value)
        } else {
            AppPreferences.shared?.remove(APITOKEN)
        }
    }

    /**
     * Filled asynchronously by the messaging-token listener in init. Like apiToken, assigning null
     * removes the stored key.
     */
    override var messagingToken: String?
    get() = AppPreferences.shared?.getString(MESSAGINGTOKEN, null)
    set(value) {
        if(value != null) {
            AppPreferences.shared?.setString(MESSAGINGTOKEN, value)
        } else {
            AppPreferences.shared?.remove(MESSAGINGTOKEN)
        }
    }

    /**
     * Persisted environment flags read by apiURL. When AppPreferences.shared is null they read as
     * false, which selects the live server.
     */
    private var apiDevelopment: Boolean
    get() = AppPreferences.shared?.getBoolean(APIDEVELOPMENT, false) ?: false
    set(value) {
        AppPreferences.shared?.setBoolean(APIDEVELOPMENT, value)
    }
    private var apiStaging: Boolean
    get() = AppPreferences.shared?.getBoolean(APISTAGING, false) ?: false
    set(value) {
        AppPreferences.shared?.setBoolean(APISTAGING, value)
    }


    private val localURL = "http://10.0.2.2:5001/api/"
    private val developmentURL = "https://h5apidev.example/api/"
    private val stagingURL = "https://h5apistaging.example/api/"
    // The highfive.api.url system property, when set, replaces the live base URL (ending in /api/).
    private val liveURL = System.getProperty("highfive.api.url") ?: "https://h5api.example/api/"

    private val baseURL by lazy {
        if(local) {
            localURL
        } else {
            developmentURL
        }
    }

    /**
     * Development wins over staging, which wins over live. If both flags were true, developmentURL
     * would be used. The value is read only inside initialiseRetrofit, so flipping a flag has no
     * effect until the client is rebuilt.
     */
    private val apiURL: String
    get() = if(this.apiDevelopment) {
        developmentURL
    } else if (this.apiStaging) {
        stagingURL
    } else {
        liveURL
    }

    /**
     * Both are assigned by initialiseRetrofit, which runs from init, so they are set before any
     * method can use them. Each rebuild replaces them with a new client.
     */
    private lateinit var retrofit: Retrofit
    private lateinit var api: RetrofitHighFiveAPI

    /**
     * True only when a stored API token exists. Both authenticate methods fail with
     * UserExceptionNotAuthenticated without a network call when it is false.
     */
    override val canAuthenticate: Boolean
    get() = this.apiToken != null

    init {
        this.initialiseRetrofit()
        // The token arrives later on the listener's thread. A failed task leaves any previously
        // stored messaging token untouched.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }

            // Get new FCM registration token
            this.messagingToken = task.result.toString()
        })
    }

    /**
     * newThread starts a separate thread for each subscription rather than sharing a pool.
     */
    val backgroundScheduler: Scheduler  by lazy {
        Schedulers.newThread()
    }
    val mainScheduler: Scheduler
    get() = AndroidSchedulers.mainThread()

    /**
     * Page size passed to highfives, so each call asks for at most 100 items.
     */
    val limit: Int = 100

    private fun initialiseRetrofit() {
        // The token is captured here, not read per request. A token stored later only reaches the
        // Authorization header after this method runs again.
        val token = this.apiToken
        val httpClient = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val builder = chain.request().newBuilder()
                    // Every request asks for JSON. The bearer header is added only when a token
                    // existed at build time, so calls made before activation go out
                    // unauthenticated.
                    builder.addHeader("Accept", "application/json")
                    if(token != null) {
                        builder.addHeader("Authorization", "Bearer " + token)
                    }

                    var request = builder.build()
                    var response = chain.proceed(request)
                    // Retry failed requests up to three more times
                    var tryCount = 0
                    // Calls that change data on the server (activation, cash outs, sending high
                    // fives, POST updates) are sent once, so a failure never repeats a payout or a
                    // high five. Any other non-2xx response is retried, so such a call sends at
                    // most four requests. Each earlier response is closed before the next attempt
                    // to release its connection.
                    val resend = request.method() == "GET" && request.url().pathSegments().none { it in setOf("activation", "cashout", "send", "sendBulk") }
                    // Only non-2xx responses loop. For example, a GET that gets 503 four times
                    // sends four requests and returns the fourth 503, which Retrofit then raises
                    // as an HttpException. Both timeouts are 60 seconds per attempt.
                    while (resend && !response.isSuccessful && tryCount < 3) {
                        tryCount++
                        response.close()
                        response = chain.proceed(request)
                    }
                    response
                }.build()



        // Default Gson settings, so JSON field names must match the model property names exactly.
        val builder = GsonBuilder()

        // The base URL is fixed into this Retrofit instance from apiURL at build time.
        retrofit = Retrofit.Builder()
                .baseUrl(this.apiURL)
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()

        api = retrofit.create(RetrofitHighFiveAPI::class.java)
    }


    /**
     * Verifies the stored token with the server and emits the connected fiver.
     */
    override fun authenticate() : Single<ConnectedFiver> {

        if(!this.canAuthenticate) {
            return Single.error(UserExceptionNotAuthenticated())
        }

        // Only HttpException errors are mapped. Timeouts and I/O errors pass through unchanged.
        return this.api.authorize().subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                        .onErrorResumeNext{
                            if(it is HttpException) {
                                when (it.code()) {
                                    // 500 becomes InternalException, 204 becomes
                                    // UserExceptionNotAuthenticated, and any other HTTP status
                                    // becomes UserExceptionValidationFailed.
                                    500 -> Single.error(InternalException("Server failed"))
                                    204 -> Single.error(UserExceptionNotAuthenticated())
                                    else -> Single.error(UserExceptionValidationFailed())
                                }
                            } else {
                                Single.error(it)
                            }
                         }

    }

    /**
     * Like authenticate, but the response also carries the company configuration, which is stored
     * as a side effect.
     */
    override fun authenticateNew() : Single<ConnectedFiver> {

        if(!this.canAuthenticate) {
            return Single.error(UserExceptionNotAuthenticated())
        }

        return this.api.authorizeNew().flatMap {
                                // Both parts must be present. A response with a fiver but no
                                // company fails with UserExceptionValidationFailed, and config is
                                // not changed.
                                if(it.company != null && it.fiver != null) {
                                    this.config = it.company
                                    Single.just(it.fiver!!)
                                } else {
                                    Single.error(UserExceptionValidationFailed())
                                }
                            }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                            .onErrorResumeNext {
                                if (it is HttpException) {
                                    when (it.code()) {
                                        500 -> Single.error(InternalException("Server failed"))
                                        204 -> Single.error(UserExceptionNotAuthenticated())
                                        // 460 is mapped to UserExceptionAuthenticationRevoked. The
                                        // other codes map as in authenticate.
                                        460 -> Single.error(UserExceptionAuthenticationRevoked())
                                        else -> Single.error(UserExceptionValidationFailed())
                                    }
                                } else {
                                    Single.error(it)
                                }
                            }

    }

    override fun activateContact(contact: String) : Single<Boolean> {

        // Selecting the environment and rebuilding the client must happen in this order, so the
        // request goes to the server named by the invitation's marker.
        val invitation = this.selectApi(contact)
        this.initialiseRetrofit()

        return this.api.activateContact(invitation).flatMap {
                                // A response carrying an error text fails with that text wrapped
                                // in UserExceptionActivationError. Otherwise the company from the
                                // response becomes config, even if it is null.
                                if (it.error != null) {
                                    Single.error(UserExceptionActivationError(it.error!!))
                                } else {
                                    this.config = it.company
                                    Single.just(true)
                                }
                            }.onErrorResumeNext {
                            if (it is HttpException) {
                                when (it.code()) {
                                    500 -> Single.error(InternalException("Server failed"))
                                    403 -> Single.error(UserExceptionInvalidInvitation())
                                    else -> Single.error(it)
                                }
                            } else {
                                Single.error(it)
                            }
                        }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Confirms the passcode for an invitation, sending the device name and whether the terms were
     * accepted.
     */
    override fun activatePasscode(contact: String, passcode: String) : Single<ConnectedFiver> {

        val invitation = this.selectApi(contact)

        return this.api.activatePasscode(passcode, invitation, deviceName, AppConstants.termsAccepted)
                        .flatMap {
                            if (it.error != null) {
                                Single.error(UserExceptionActivationError(it.error!!))
                            } else if (it.token == null || it.fiver == null || it.company == null) {
                                Single.error(UserExceptionInvalidInvitation())
                            } else {
                                // Storing the token and then rebuilding the client puts the new
                                // bearer header on all later calls.
                                this.apiToken = it.token
                                this.fiver = it.fiver
                                this.config = it.company
                                this.initialiseRetrofit()
                                Single.just(it.fiver!!)
                            }
                        }.onErrorResumeNext {
                            if (it is HttpException) {
                                when (it.code()) {
                                    500 -> Single.error(InternalException("Server failed"))
                                    403 -> Single.error(UserExceptionInvalidInvitation())
                                    else -> Single.error(it)
                                }
                            } else {
                                Single.error(it)
                            }
                                }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Strips the environment marker but leaves the flags and client as they are, so the call goes
     * to whichever server the client was last built for.
     */
    override fun acceptTerms(contact: String, passcode: String) : Completable {

        var invitation = contact
        if (invitation.startsWith("@@dev")) {
            invitation = contact.replace("@@dev", "")
        } else if (invitation.startsWith("@@sta")) {
            invitation = contact.replace("@@sta", "")
        }
        return this.api.acceptTerms(passcode, invitation, true).subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Sent to the server as "<model> <SDK level>". Model names longer than 40 characters are cut
     * short first.
     */
    private val deviceName : String
    get() {
        val version = android.os.Build.VERSION.SDK_INT
        var model = android.os.Build.MODEL
        if (model.length > 40) {
            model = model.substring(0, 39)
        }
        return "$model $version"
    }

    private fun selectApi(contact: String): String {

        var invitation = contact
        this.apiDevelopment = false
        this.apiStaging = false
        if (invitation.startsWith("@@dev")) {
            this.apiDevelopment = true
            invitation = contact.replace("@@dev", "")
        } else if (invitation.startsWith("@@sta")) {
            this.apiStaging = true
            invitation = contact.replace("@@sta", "")
        }
        return invitation
    }

    /**
     * Activates an invitation and emits the connected fiver, storing the token, fiver and company
     * on success.
     */
    override fun connectNew(invitation: String) : Single<ConnectedFiver> {

        val newInvitation = this.selectApi(invitation)
        // When no validation pattern is configured the check is skipped. The flags set by
        // selectApi stay stored even when the invitation is rejected here.
        if(AppConstants.invitationValidationPattern?.matches(newInvitation) == false) {
            return Single.error(UserExceptionInvalidInvitation())
        }

        this.initialiseRetrofit()

        // Any error text in the response is reported as an invalid invitation, not as an
        // activation error.
        return this.api.activateNew(newInvitation , deviceName).flatMap {
                                if (it.error != null) {
                                    Single.error(UserExceptionInvalidInvitation())
                                } else if (it.token == null || it.fiver == null || it.company == null) {
                                    Single.error(UserExceptionInvalidInvitation())
                                } else {
                                    this.apiToken = it.token
                                    this.fiver = it.fiver
                                    this.config = it.company
                                    this.initialiseRetrofit()
                                    Single.just(it.fiver!!)
                                }
                            }.onErrorResumeNext {
                                if (it is HttpException) {
                                    when (it.code()) {
                                        500 -> Single.error(InternalException("Server failed"))
                                        403 -> Single.error(UserExceptionInvalidInvitation())
                                        else -> Single.error(it)
                                    }
                                } else {
                                    Single.error(it)
                                }
                            }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Older activation flow: it selects the environment inline in the same way as selectApi and
     * receives only a token string.
     */
    override fun connect(invitation: String) : Completable {
        var newInvitation = invitation
        this.apiDevelopment = false
        this.apiStaging = false
        if (newInvitation.startsWith("@@dev")) {
            this.apiDevelopment = true
            newInvitation = invitation.replace("@@dev", "")
        } else if (invitation.startsWith("@@sta")) {
            this.apiStaging = true
            newInvitation = invitation.replace("@@sta", "")
        }
        // Only a pattern that exists and does not match rejects the invitation. A null pattern
        // lets any value through.
        if(AppConstants.invitationValidationPattern?.matches(newInvitation) == false) {
            return Completable.error(UserExceptionInvalidInvitation())
        }

        this.initialiseRetrofit()

        val version = android.os.Build.VERSION.SDK_INT
        var model = android.os.Build.MODEL
        if (model.length > 40) {
            model = model.substring(0, 39)
        }

        return this.api.activate(newInvitation, model + " " + version)
                .flatMapCompletable{
                    // An empty token string fails as an invalid invitation. Any other string is
                    // stored and the client is rebuilt with it.
                    if(it.length == 0) {
                        Completable.error(UserExceptionInvalidInvitation())
                    } else {
                        this.apiToken = it

                        this.initialiseRetrofit()
                        Completable.complete()
                    }
                }.onErrorResumeNext {
                    if(it is HttpException) {
                        when (it.code()) {
                            // 500 becomes InternalException and 403 becomes
                            // UserExceptionInvalidInvitation. Other HTTP errors are passed on
                            // unchanged.
                            500 -> Completable.error(InternalException("Server failed"))
                            403 -> Completable.error(UserExceptionInvalidInvitation())
                            else -> Completable.error(it)
                        }
                    } else {
                        Completable.error(it)
                    }
                }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)

    }

    override fun validate(code: String) : Completable {
        TODO("not implemented")
    }

    /**
     * Sends a high five, using the single-recipient endpoint for one recipient and the bulk
     * endpoint otherwise.
     */
    override fun send(builder: HighFiveBuilder): Completable {
        // The isComplete check comes first so that the forced unwraps of reason and message below
        // do not throw.
        if(!builder.isComplete) {
            return Completable.error(InternalException("Invalid builder passed to api - contact support."))
        }
        val reason = builder.reason!!.id
        val message = builder.message!!
        // A missing reward is sent as 0.0.
        val reward = builder.reward ?: 0.0
        val recipients = builder.recipients


        // With exactly one recipient its id goes to the single endpoint. Any other count leaves
        // recipientId null and goes to the bulk endpoint.
        var recipientId = if(recipients.size == 1) {
            recipients.firstOrNull()?.id
        } else {
            null
        }

        return if(recipientId == null) {
            // The bulk endpoint takes the ids as one JSON array string, so ids 3 and 7 are sent as
            // "[3,7]".
            val json = Gson().toJson(recipients.map {it.id})
            this.api.buildBulkHighFive(json, message, reason, reward).subscribeOn(backgroundScheduler).observeOn(mainScheduler)
        } else {
            this.api.buildHighFive(recipientId,
                    message,
                    reason,
                    reward).subscribeOn(backgroundScheduler).observeOn(mainScheduler)
        }

    }

    /**
     * Fetches at most limit high fives after the since marker.
     */
    override fun highfives(since: String): Single<Array<HighFive>> {
        return this.api.highfives(since, limit, true)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
    }

    override fun notifications(since: String): Single<Array<Message>> {
        // Notifications are fetched twenty at a time rather than using limit.
        return this.api.notifications(since, 20, true)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
    }



    override fun highfiveFeed(isSentBySelf: Boolean, isReceivedBySelf: Boolean, group1Id: Int, group2Id: Int, page: Int, length: Int): Single<Array<HighFive>> {
        return this.api.highfiveFeed(isSentBySelf, isReceivedBySelf, group1Id, group2Id, page)
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    override fun queryHighfives(queryObject: QueryObject): Single<Array<HighFive>> {
        // The whole query object is serialised by Gson and sent as a single JSON string parameter.
        val json = Gson().toJson(queryObject)
        return this.api.queryHighfives(json)
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    override fun queryFivers(text: String, page: Int, length: Int): Single<Array<Fiver>> {
        return this.api.queryFivers(text)
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }



    /**
     * Returns at once and updates config later on the main thread. Both the success and error
     * handlers clear the guard, so a failed fetch can be retried.
     */
    override fun fetchConfiguration(fiver: ConnectedFiver) {

        // Only do this one call at a time
        if(configurationDisposable != null) {
            // A second call while one is pending is dropped, not queued.
            return
        }

        configurationDisposable = this
                .api
                .company(fiver.companyId)
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                .subscribe({
                    this.config = it
                    configurationDisposable = null
                },{
                    configurationDisposable = null
                })

    }

    /**
     * Sends the fiver's current fields to the server.
     */
    override fun update(fiver: ConnectedFiver): Completable {
        return this.api.update(fiver).subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * A cashout minimum of 0.0 from the server is replaced by 1.0. For example, summaries with
     * minimums 0.0 and 25.0 come back as 1.0 and 25.0.
     */
    override fun checkRewards(): Single<Array<FiverRewardSummary>> {
        return this.api.checkRewards()
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                .map {summaries ->
                    summaries.map {summary ->
                        summary.copy(cashoutMinimum = if(summary.cashoutMinimum == 0.0) 1.0 else summary.cashoutMinimum )
                    }.toTypedArray()
                }
    }

    /**
     * Requests a cashout of amount in currency for the given email.
     */
    override fun cashout(email: String, currency: String, amount: Double, charityId: String?): Completable {
        // A missing charity is sent as "0".
        return this.api.cashout(email, currency, amount, charityId ?: "0")
                .onErrorResumeNext {
                    // Only errors from the HTTP call are mapped here, before the result is
                    // checked. 403 becomes UserExceptionCashoutFailed and 500 becomes
                    // InternalException.
                    if (it is HttpException) {
                        when (it.code()) {
                            500 -> Single.error(InternalException("Server failed"))
                            403 -> Single.error(UserExceptionCashoutFailed())
                            else -> {
                                Single.error(it)
                            }
                        }
                    } else {
                        Single.error(it)
                    }
                }.flatMapCompletable{
                    // A numeric result of 1 means the server did not process the cashout. Any
                    // other value completes normally.
                    if(it == 1) {
                        Completable.error(UserExceptionCashoutNotProcessed())
                    } else {
                        Completable.complete()
                    }
                }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * Emits the amount of funds the server reports for count.
     */
    override fun checkFunds(count: Int): Single<Double> {
        return this.api.checkFunds(count)
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    /**
     * The reified type and anonymous TypeToken subclass keep the full generic type at runtime, so
     * Gson builds a Map<String, Any> instead of relying on an erased type.
     */
    inline fun <reified T> Gson.fromJson(json: JsonElement): T = this.fromJson(json, object: TypeToken<T>() {}.type)

    /**
     * Tells the server to deactivate this device's session.
     */
    override fun deactivate() : Completable {
        return this.api.deactivate()
                .subscribeOn(backgroundScheduler).observeOn(mainScheduler)
    }

    override fun report(name: String, parameters: Map<String, String>): Single<Map<String, Any>> {

        // Report parameters are sent as one JSON object string, for example {"from":"x"}.
        val json = Gson().toJson(parameters)
        return this.api.report(name, json).map { array ->
            if(array.count() == 0) {
                // An empty result array is thrown inside map, so the Single fails with this
                // InternalException.
                throw InternalException("No data returned in report")
            }
            val gson = Gson()
            // Only the "json" field of the first row is parsed into the returned map. Any further
            // rows are ignored.
            gson.fromJson<Map<String, Any>>(array[0].asJsonObject["json"])
        }.subscribeOn(backgroundScheduler).observeOn(mainScheduler)

    }

    /**
     * Clears the stored token and the connection and terms state, and points the environment back
     * to live.
     */
    override fun reset() {
        this.apiToken = null
        AppConstants.connectionProviderState = ConnectionProviderState.start
        AppConstants.termsAccepted = false
        AppConstants.termsSentToService = false
        this.apiDevelopment = false
        this.apiStaging = false
        // Blocks the calling thread for two seconds before the client is rebuilt.
        Thread.sleep(2000)
        // The rebuild uses the now-null token, so later requests carry no Authorization header.
        this.initialiseRetrofit()
        super.reset()
    }
}
