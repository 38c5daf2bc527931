/*
 * Tests HighfiveFilter.apply on three high fives seen by one user: one sent by the user, one sent
 * to the user, and one between two others. No flag keeps all three.
 */
package com.allavia.highfive.model

import org.junit.Assert.assertEquals
import org.junit.Test

class HighfiveFilterTest {
    private fun fiver(id: String, group1Id: String, group2Id: String) =
        ConnectedFiver().apply { this.id = id; this.group1Id = group1Id; this.group2Id = group2Id }

    /**
     * me shares group1 with other and group2 with third, so each group flag separates the cases.
     */
    private val me = fiver("1", "1", "1")
    private val other = fiver("2", "1", "2")
    private val third = fiver("3", "2", "1")

    private fun hf(from: Fiver, to: Fiver) = HighFive().apply { createdBy = from; recipient = to }

    private val byMe = hf(me, other)
    private val toMe = hf(other, me)
    private val between = hf(other, third)

    private fun passing(filter: HighfiveFilter) =
        listOf(byMe, toMe, between).filter { filter.apply(it, me) }

    @Test
    fun applyKeepsWhatEachSetFlagAllows() {
        assertEquals(listOf(byMe, toMe, between), passing(HighfiveFilter()))
        assertEquals(listOf(byMe), passing(HighfiveFilter(sentByMe = true)))
        assertEquals(listOf(toMe), passing(HighfiveFilter(sentToMe = true)))
        assertEquals(listOf(byMe, toMe), passing(HighfiveFilter(sentToMe = true, sentByMe = true)))
        // The group flags compare the recipient's group with the user's: between goes to third,
        // whose group1 differs.
        assertEquals(listOf(byMe, toMe), passing(HighfiveFilter(group1 = true)))
        assertEquals(listOf(toMe, between), passing(HighfiveFilter(group2 = true)))
        // The direction flags widen each other, and a group flag then narrows the result: byMe
        // goes to other, whose group2 differs, so only toMe is left.
        assertEquals(listOf(toMe), passing(HighfiveFilter(sentToMe = true, sentByMe = true, group2 = true)))
    }
}
