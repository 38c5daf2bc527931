package com.allavia.highfive.service

import com.allavia.highfive.AppTest
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.Reason
import com.allavia.highfive.service.HighFiveService.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerHighFiveServiceTest : AppTest() {
    private fun send(recipientId: String, message: String) {
        var sent = false
        HighFiveService.instance.send(HighFiveBuilder(listOf(Fiver().apply { id = recipientId }), message, Reason("1", "Thank you", null, null, true)))
            .subscribe { sent = true }
        waitFor { sent }
    }

    @Test
    fun signInAsksForAnUpdateOnlyBelowTheMinimumVersion() {
        signIn("alice.carter@brightwater.example")
        val service = HighFiveService.instance
        var status = Status.undefined
        service.status.subscribe { status = it }
        // The app is 1.85; versions compare as decimals, and one that does not parse passes.
        val statuses = listOf("1.85", "1.10", "1.x", "1.86", "1.9", "2").map { minimum ->
            server.setMinimumVersion(minimum)
            service.authenticate()
            waitFor { status != Status.authenticating }
            status
        }
        assertEquals(listOf(Status.authenticated, Status.authenticated, Status.authenticated,
            Status.requiresUpdate, Status.requiresUpdate, Status.requiresUpdate), statuses)
    }

    @Test
    fun pollingGivesOnlyTheHighFivesReceivedSinceTheLastCheck() {
        signIn("bob.evans@brightwater.example")
        send("1", "Thanks for the cover")
        send("1", "Great report")
        signIn("alice.carter@brightwater.example")
        send("2", "You are welcome")
        val service = HighFiveService.instance
        val polls = ArrayList<List<String>>()
        service.highfives.subscribe { highfives: Array<HighFive> -> polls.add(highfives.map { it.message }) }
        service.pollHighFives()
        waitFor { polls.size == 1 }
        service.pollHighFives()
        waitFor { polls.size == 2 }
        assertEquals(listOf(listOf("Thanks for the cover", "Great report"), listOf()), polls)
    }
}
