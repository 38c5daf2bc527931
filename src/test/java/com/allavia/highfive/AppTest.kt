package com.allavia.highfive

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.activities.MainActivity
import com.allavia.highfive.ui.activities.SplashActivity
import io.reactivex.Completable
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.HighFiveServer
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

        /** Signs the user in, starts the app and returns the MainActivity the splash opens. */
        fun openMain(email: String): MainActivity {
            signIn(email)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var intent: Intent? = null
            waitFor(30) { shadowOf(splash).nextStartedActivity?.also { intent = it }?.component?.className == MainActivity::class.java.name }
            return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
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
