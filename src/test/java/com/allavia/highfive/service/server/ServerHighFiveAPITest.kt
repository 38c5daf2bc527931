package com.allavia.highfive.service.server

import com.allavia.highfive.AppConstants
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.ui.providers.ConnectionProviderState
import com.allavia.highfive.utility.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerHighFiveAPITest {
    @Test
    fun resetClearsTokenStateAndTerms() {
        val api = ServerHighFiveAPI(false)
        AppPreferences.shared!!.setString(ServerHighFiveAPI.APITOKEN, "token")
        AppPreferences.shared!!.setBoolean("validated", true)
        api.config = HighFiveConfig()
        AppConstants.connectionProviderState = ConnectionProviderState.verification
        AppConstants.termsAccepted = true
        AppConstants.termsSentToService = true
        assertTrue(api.canAuthenticate)

        api.reset()

        assertFalse(api.canAuthenticate)
        assertFalse(api.validated)
        assertNull(api.config)
        assertEquals(ConnectionProviderState.start, AppConstants.connectionProviderState)
        assertFalse(AppConstants.termsAccepted)
        assertFalse(AppConstants.termsSentToService)
    }
}
