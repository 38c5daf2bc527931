/*
 * Checks the string resource that each HighFiveService.Status returns from stringCode.
 */
package com.allavia.highfive.service

import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class HighFiveServiceTest {
    @Test
    fun eachStatusHasItsText() {
        // associateWith runs over values(), so a status added without an entry here makes the maps
        // differ. Several statuses share one string.
        assertEquals(
            mapOf(
                Status.undefined to R.string.service_status_undefined,
                Status.connecting to R.string.service_status_connecting,
                Status.failed to R.string.service_status_failed,
                Status.connected to R.string.service_status_failed,
                Status.authenticating to R.string.service_status_authenticating,
                Status.activated to R.string.service_status_authenticated,
                Status.authenticated to R.string.service_status_authenticated,
                Status.unauthenticated to R.string.service_status_unauthenticated,
                Status.requiresUpdate to R.string.service_status_needs_update,
                Status.authenticationRevoked to R.string.service_status_authentication_revoked
            ),
            Status.values().associateWith { it.stringCode }
        )
    }
}
