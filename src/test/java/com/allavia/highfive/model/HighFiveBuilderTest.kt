/*
 * Tests HighFiveBuilder.isComplete: it is true only with at least one recipient, a reason, and a
 * message that is neither null nor blank.
 */
package com.allavia.highfive.model

import org.junit.Assert.assertEquals
import org.junit.Test

class HighFiveBuilderTest {
    @Test
    fun isCompleteNeedsRecipientsAReasonAndAMessageWithText() {
        val bob = Fiver().apply { id = "2" }
        val reason = Reason("2", "Teamwork", null, "teamwork", true)
        // The "  " case shows that a message of only spaces counts as missing.
        assertEquals(
            listOf(true, false, false, false, false),
            listOf(
                HighFiveBuilder(listOf(bob), "Thanks", reason),
                HighFiveBuilder(listOf(), "Thanks", reason),
                HighFiveBuilder(listOf(bob), "Thanks", null),
                HighFiveBuilder(listOf(bob), "  ", reason),
                HighFiveBuilder(listOf(bob), null, reason),
            ).map { it.isComplete })
    }
}
