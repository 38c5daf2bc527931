package com.allavia.highfive

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.activities.SplashActivity
import com.google.gson.JsonParser
import io.reactivex.Completable
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.HighFiveServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Base of the tests that run the app: one server stand-in for the run, started before the first
 * application is made, with the app pointed at it by the highfive.api.url setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: HighFiveServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = HighFiveServer()
                System.setProperty("highfive.api.url", server.start())
            }
        }

        /** Runs the main looper, with real time for the server's answers, until the condition holds. */
        fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out")
                Thread.sleep(20)
            }
        }

        /**
         * Activates the address through the app's service with the passcode the server "e-mailed",
         * terms accepted, as the passcode dialog does: the next start is a returning user's.
         */
        fun signIn(email: String) {
            val service = HighFiveService.instance
            var done = false
            AppConstants.termsAccepted = true
            AppConstants.contact = email
            service.activateContact(email)
                .andThen(Completable.defer {
                    AppConstants.passcode = server.lastPasscode(email)!!
                    service.activatePasscode(email, AppConstants.passcode)
                })
                .subscribe({ done = true }, { throw it })
            waitFor { done }
            service.completeActivation()
            waitFor { AppConstants.termsSentToService }
        }

        /** Signs the address in and starts the app, as SplashActivity hands a returning user to MainActivity. */
        fun startMain(email: String): MainActivity {
            signIn(email)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var intent: Intent? = null
            waitFor { intent = shadowOf(splash).nextStartedActivity ?: intent; intent?.component?.className == MainActivity::class.java.name }
            return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        }

        /** The sender gives the recipient (a staff id) a rewarded high five from another device: plain calls to the server. */
        fun reward(sender: String, recipientId: String, amount: Double) {
            fun call(path: String, token: String? = null) = (URL(server.baseUrl + path).openConnection() as HttpURLConnection).run {
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                check(responseCode == 200) { "$path: $responseCode" }
                inputStream.reader().readText()
            }
            call("activation/activateEmail?contact=$sender")
            val activation = call("activation/activatePasscode?email=$sender&passcode=${server.lastPasscode(sender)}")
            val token = JsonParser.parseString(activation).asJsonObject["token"].asString
            call("highfives/send?recipientId=$recipientId&message=Thanks&reasonId=1&reward=$amount", token)
        }

        /** The texts of the shown views under this one. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @Before
    fun resetServer() = server.reset()
}
