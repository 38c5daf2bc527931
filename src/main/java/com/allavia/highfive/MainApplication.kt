/*
 * Application start-up that installs the server-backed HighFive service, then checks for Google
 * Play services and asks for them to be made available when the check fails.
 */
package com.allavia.highfive

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.service.ServerHighFiveService
import com.allavia.highfive.service.server.ServerHighFiveAPI
import com.allavia.highfive.ui.general.LocalApplication

class MainApplication : LocalApplication() {
    override fun onCreate() {
        super.onCreate()
        HighFiveService.initialise(ServerHighFiveService(ServerHighFiveAPI(false)))
        this.checkGoogleAPI()
    }

    private fun checkGoogleAPI() {
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            val activity = LocalApplication.activity
            // With no current activity the request is skipped, since
            // makeGooglePlayServicesAvailable needs an Activity to act on.
            if (activity != null) {
                GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
            }
        }
    }
}
