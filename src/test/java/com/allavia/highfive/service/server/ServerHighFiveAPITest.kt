/*
 * Tests ServerHighFiveAPI's own handling, separate from any server. A dynamic proxy answers every
 * RetrofitHighFiveAPI call with a fixed value, and reflection sets it in place of the API's
 * private api field. The results check how reward summaries and cashout results are mapped, and
 * that reset clears every stored piece of sign-in state.
 */
package com.allavia.highfive.service.server

import com.allavia.highfive.AppConstants
import com.allavia.highfive.AppTest
import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.service.InternalException
import com.allavia.highfive.service.UserExceptionCashoutFailed
import com.allavia.highfive.service.UserExceptionCashoutNotProcessed
import com.allavia.highfive.ui.providers.ConnectionProviderState
import com.allavia.highfive.utility.AppPreferences
import io.reactivex.Single
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ServerHighFiveAPITest {
    /** The app's API over a server interface that answers every call with this. */
    private fun apiAnswering(answer: Any) = ServerHighFiveAPI(false).also {
        // The handler ignores the method and its arguments, so the answer must suit the return
        // type of every method the test reaches.
        val server = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RetrofitHighFiveAPI::class.java)) { _, _, _ -> answer }
        // The test depends on the private field being named api. Renaming it breaks this lookup
        // with NoSuchFieldException.
        ServerHighFiveAPI::class.java.getDeclaredField("api").apply { isAccessible = true }.set(it, server)
    }

    @Test
    fun cashoutMinimumOfZeroBecomesOne() {
        // One summary has a cashout minimum of 0.0 and the other 2.5. The expected 1.0 and 2.5
        // show that only a zero is raised.
        val answer = Single.just(arrayOf(FiverRewardSummary(5.0, 0.0, "GBP", 0.0), FiverRewardSummary(5.0, 0.0, "EUR", 2.5)))
        val summaries = apiAnswering(answer).checkRewards().test()
        AppTest.waitFor { summaries.valueCount() == 1 }
        assertEquals(listOf(1.0, 2.5), summaries.values().single().map { it.cashoutMinimum })
    }

    @Test
    fun cashoutMapsTheResultCodeAndHttpErrors() {
        // Waits for completion or an error, then gives the single error, or null when the call
        // completed.
        fun error(answer: Single<Int>) = apiAnswering(answer).cashout("chloe@home.example", "GBP", 10.0, null).test()
                .also { AppTest.waitFor { it.completions() + it.errorCount() > 0 } }.errors().singleOrNull()
        // A Retrofit HttpException with the given status and an empty body.
        fun http(code: Int) = Single.error<Int>(HttpException(Response.error<Int>(code, ResponseBody.create(null, ""))))
        // Result code 0 completes. Code 1 and HTTP 403 and 500 become the app's exceptions. HTTP
        // 404 is passed on unchanged.
        assertNull(error(Single.just(0)))
        assertTrue(error(Single.just(1)) is UserExceptionCashoutNotProcessed)
        assertTrue(error(http(403)) is UserExceptionCashoutFailed)
        assertTrue(error(http(500)) is InternalException)
        assertEquals(404, (error(http(404)) as HttpException).code())
    }

    @Test
    fun resetClearsTokenStateAndTerms() {
        // Stored before construction, so the API made next has a fiver for reset to clear.
        AppPreferences.shared!!.setObject("fiver", ConnectedFiver())
        val api = ServerHighFiveAPI(false)
        AppPreferences.shared!!.setString(ServerHighFiveAPI.APITOKEN, "token")
        AppPreferences.shared!!.setBoolean("validated", true)
        api.config = HighFiveConfig()
        AppConstants.connectionProviderState = ConnectionProviderState.verification
        AppConstants.termsAccepted = true
        AppConstants.termsSentToService = true
        // This confirms the setup took effect, so the checks after reset show a real change.
        assertTrue(api.canAuthenticate)

        api.reset()

        assertFalse(api.canAuthenticate)
        assertNull(api.fiver)
        assertFalse(api.validated)
        assertNull(api.config)
        assertEquals(ConnectionProviderState.start, AppConstants.connectionProviderState)
        assertFalse(AppConstants.termsAccepted)
        assertFalse(AppConstants.termsSentToService)
    }
}
