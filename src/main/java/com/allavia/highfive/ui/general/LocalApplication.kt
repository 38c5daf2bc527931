/*
 * Publishes the application context and the current foreground activity through companion fields,
 * for code outside any component such as `Messages` and `DrawableManager`. It also initialises
 * `AppPreferences` at startup. Activities must call `setCurrentActivity` and
 * `unsetCurrentActivity` themselves to keep the activity field current.
 */
package com.allavia.highfive.ui.general

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import com.allavia.highfive.utility.AppPreferences

open class LocalApplication: Application() {
    // Properties
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set
        var activity: Activity? = null
            private set

        // Static function
        fun setCurrentActivity(newActivity: Activity) { activity = newActivity }
        /**
         * Clears only when the caller is still the current activity, so a late call from an older
         * activity does not erase a newer one.
         */
        fun unsetCurrentActivity(fromActivity: Activity) { if (fromActivity == activity) activity = null }
    }
    val disableCrashlyticsKey = "disableCrashlytics"

// Class functions
    override fun onCreate() {
        super.onCreate()
        context = this
        AppPreferences.initialise(context)
        AppPreferences.shared?.getString(disableCrashlyticsKey, null)
    }
}
