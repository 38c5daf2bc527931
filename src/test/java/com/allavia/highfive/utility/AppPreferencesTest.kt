/*
 * Checks AppPreferences.shared under Robolectric: a stored marker string that reads as absent, and
 * objects, nulls and maps kept as JSON and read back with a Class token for their type.
 */
package com.allavia.highfive.utility

import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.Team
import com.allavia.highfive.ui.providers.ConnectionProviderState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    /**
     * A getter, so each use reads shared anew; the !! fails the test at once if shared is null.
     */
    private val preferences get() = AppPreferences.shared!!

    @Test
    fun absentMarkerReadsAsNull() {
        assertNull(preferences.getString("contact", null))
        assertEquals("", preferences.getString("contact", ""))
        // Storing "&&&" makes the key read as absent, so null comes back even though a default is
        // given.
        preferences.setString("contact", "&&&")
        assertNull(preferences.getString("contact", "someone"))
    }

    @Test
    fun objectsAreStoredAsJson() {
        preferences.setObject("teams", arrayOf(Team("Night shift", listOf(Fiver().apply { name = "Robert" }))))
        // The array class tells the reader the element type, so the nested fivers come back as
        // objects too.
        val teams = preferences.getObject("teams", null, Array<Team>::class.java)!!
        assertEquals("Night shift", teams.single().name)
        assertEquals("Robert", teams.single().fivers.single().name)
        // a missing key gives the default, a stored null gives null
        assertEquals(ConnectionProviderState.start,
            preferences.getObject("state", ConnectionProviderState.start, ConnectionProviderState::class.java))
        preferences.setObject("state", null)
        assertNull(preferences.getObject("state", ConnectionProviderState.start, ConnectionProviderState::class.java))
        // a map of objects reads back as it was stored
        preferences.setMap("crews", mapOf("night" to Team("Night shift", listOf())))
        assertEquals("Night shift", preferences.getMap("crews", Team::class.java)["night"]!!.name)
    }
}
