/*
 * Declares the HighFive server's HTTP endpoints as a Retrofit interface, so each method maps to a
 * GET or POST path relative to the configured base URL. Calls that read a body return an RxJava
 * Single, and those that only succeed or fail return a Completable. No request is sent until the
 * caller subscribes. Every argument travels as a query string parameter, except update's request
 * body and company's path segment.
 */
package com.allavia.highfive.service.server

import com.google.gson.JsonArray
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.model.Message

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitHighFiveAPI {

    /**
     * since is sent as last_updated and limit caps how many items come back, while useCreated is
     * passed through as use_created.
     */
    @GET("highfives")
    fun highfives(@Query("last_updated") since: String, @Query("limit") limit: Int, @Query("use_created") useCreated: Boolean): Single<Array<HighFive>>

    @GET("fivers/cashoutSummary")
    fun checkRewards() : Single<Array<FiverRewardSummary>>

    /**
     * count is sent as a query parameter, and the response body is parsed as a single number.
     */
    @GET("fivers/availableFunds")
    fun checkFunds(@Query("count") count: Int) : Single<Double>

    @GET("notifications")
    fun notifications(@Query("last_updated") since: String, @Query("limit") limit: Int, @Query("use_created") useCreated: Boolean): Single<Array<Message>>

    /**
     * Returns only the connected fiver, whereas authorizeNew parses one body that holds both the
     * fiver and the company.
     */
    @GET("fivers/fetch")
    fun authorize(): Single<ConnectedFiver>

    @GET("fivers/fetchOptimised")
    fun authorizeNew(): Single<APIAuthorizationResult>

    @GET("companies/{id}")
    fun company(@Path("id") companyId: String): Single<HighFiveConfig>

    /**
     * This is the only POST: the configured converter serializes the fiver as the request body,
     * and no response body is read.
     */
    @POST("fivers")
    fun update(@Body fiver: ConnectedFiver): Completable

    /**
     * The response is parsed as a bare string, unlike activateNew, whose body maps onto
     * APIActivationResult.
     */
    @GET("activation/activate")
    fun activate(@Query("invitation") invitation: String, @Query("name") name: String): Single<String>

    @GET("activation/activateNew")
    fun activateNew(@Query("invitation") invitation: String, @Query("name") name: String): Single<APIActivationResult>

    /**
     * Retrofit omits a query parameter whose value is null, so a null contact sends no contact
     * parameter at all.
     */
    @GET("activation/activateEmail")
    fun activateContact(@Query("contact") contact: String?): Single<APIActivationResult>

    /**
     * The Kotlin argument contact goes out under the query name email.
     */
    @GET("activation/activatePasscode")
    fun activatePasscode(@Query("passcode") passcode: String, @Query("email") contact: String?, @Query("name") name: String, @Query("acceptedTandC") acceptedTerms: Boolean): Single<APIActivationResult>

    /**
     * Here contact goes out under the query name contact, not email as in activatePasscode.
     */
    @GET("activation/acceptTerms")
    fun acceptTerms(@Query("passcode") passcode: String, @Query("contact") contact: String?, @Query("accept") acceptedTerms: Boolean): Completable

    @GET("activation/signOut")
    fun deactivate(): Completable

    @GET("fivers/queryFivers")
    fun queryFivers(@Query("text") query: String): Single<Array<Fiver>>

    /**
     * A null email, currency or charityId is left out of the query, but amount is always sent; the
     * reply is parsed as an integer.
     */
    @GET("fivers/cashout")
    fun cashout(@Query("email") email: String?, @Query("currency") currency: String?, @Query("amount") amount: Double, @Query("charityId") charity: String?): Single<Int>

    /**
     * criteria is sent as the parameters value, and the reply is kept as a raw Gson JsonArray for
     * the caller to interpret.
     */
    @GET("fivers/report")
    fun report(@Query("name") name: String?, @Query("parameters") criteria: String?): Single<JsonArray>

    @GET("highfives/send")
    fun buildHighFive(@Query("recipientId") recipientId: String?, @Query("message") message: String?, @Query("reasonId") reason: String?, @Query("reward") reward : Double): Completable

    /**
     * All recipients go in one string parameter, recipientIdsStr, rather than one parameter per
     * id.
     */
    @GET("highfives/sendBulk")
    fun buildBulkHighFive(@Query("recipientIdsStr") recipientIds: String?, @Query("message") message: String?, @Query("reasonId") reason: String?, @Query("reward") reward : Double): Completable

    @GET("highfives/query")
    fun queryHighfives(@Query("query") queryBase64: String): Single<Array<HighFive>>

    /**
     * All five arguments are non-null primitives, so every parameter is always sent; page picks
     * which slice of the feed is returned.
     */
    @GET("highfives/GetHighfiveFeed")
    fun highfiveFeed(@Query("isSentBySelf") sentBySelf: Boolean, @Query("isRecievedBySelf") receivedBySelf: Boolean, @Query("group1Id") group1: Int, @Query("group2Id") group2: Int, @Query("page") page: Int): Single<Array<HighFive>>
}
