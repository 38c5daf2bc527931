/*
 * Tests ConnectedFiver.canFund. The results show that a fiver needs a fund allocation and a
 * nonzero rank, and that every listed fiver needs a larger rank number; an empty list passes.
 */
package com.allavia.highfive.model

import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectedFiverTest {
    private fun fiver(rank: Int) = Fiver().apply { this.rank = rank }

    @Test
    fun canFundOnlyWithAFundAndOnlyThoseRankedBelow() {
        val alice = ConnectedFiver().apply { rank = 1; fundAllocationId = "1" }
        val noFund = ConnectedFiver().apply { rank = 1 }
        val unranked = ConnectedFiver().apply { rank = 0; fundAllocationId = "1" }
        // All six outcomes are compared as one list, so a failure shows every case at once. A
        // target of rank 1 or 0 fails against rank 1.
        assertEquals(
            listOf(true, true, false, false, false, false),
            listOf(
                alice.canFund(listOf(fiver(2), fiver(3))),
                alice.canFund(listOf()),
                alice.canFund(listOf(fiver(3), fiver(1))),
                alice.canFund(listOf(fiver(0))),
                noFund.canFund(listOf(fiver(2))),
                unranked.canFund(listOf(fiver(2))),
            ))
    }
}
