/*
 * Runs HighFiveService against the test server, with users signed in through AppTest helpers. The
 * tests cover team bookkeeping by name, sends to one or several recipients, one attempt only for
 * failed cashouts and sends, the minimum version check and polling for new high fives. Results
 * arrive asynchronously, so each one is collected through subscribe and waited on with waitFor.
 */
package com.allavia.highfive.service

import com.allavia.highfive.AppConstants
import com.allavia.highfive.AppTest
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.model.Reason
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.HighFiveService.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerHighFiveServiceTest : AppTest() {
    private fun fiver(id: String, name: String) = Fiver().apply { this.id = id; this.name = name }

    @Test
    fun teamsAreUpdatedAndDeletedByName() {
        val service = HighFiveService.instance
        // The service is a single instance that outlives each test, so teams from earlier runs are
        // cleared first.
        service.clearTeams()
        service.update(Team("Leads", listOf(fiver("2", "Robert"))))
        service.update(Team("Sales", listOf(fiver("3", "Chloe"))))
        service.update(Team("Leads", listOf(fiver("5", "Eve"))))
        // Updating by an existing name replaces its members. The expected order shows the updated
        // team placed after Sales.
        assertEquals(listOf("Sales" to listOf("Chloe"), "Leads" to listOf("Eve")), service.teams.map { t -> t.name to t.fivers.map { it.name } })
        // The team is matched by name alone, so an empty member list is enough to delete it.
        service.delete(Team("Leads", listOf()))
        assertEquals(listOf("Sales"), service.teams.map { it.name })
    }

    @Test
    fun sendsToOneOrToSeveral() {
        signIn("alice.carter@brightwater.example")
        val service = HighFiveService.instance
        val reason = Reason.userReasons.first()
        var sent = 0
        service.send(HighFiveBuilder(listOf(fiver("2", "Robert")), "One", reason)).subscribe { sent++ }
        // One builder with two recipients must appear as one feed entry per recipient, each with
        // the same message.
        service.send(HighFiveBuilder(listOf(fiver("3", "Chloe"), fiver("5", "Eve")), "Several", reason)).subscribe { sent++ }
        waitFor { sent == 2 }
        var feed: Array<HighFive>? = null
        service.queryHighfives(HighfiveFilter(sentByMe = true), 0, 20).subscribe { it -> feed = it }
        waitFor { feed != null }
        // Compared as a set, so the order the server returns does not matter.
        assertEquals(setOf("2" to "One", "3" to "Several", "5" to "Several"), feed!!.map { it.recipient?.id to it.message }.toSet())
    }

    @Test
    fun failedCashoutsAndSendsAreNotResentButTermsAre() {
        signIn("alice.carter@brightwater.example")
        val service = HighFiveService.instance
        // From here on, the server answers every call with status 500.
        server.failWith(500)
        var failures = 0
        service.cashout("alice@home.example", "GBP", 10.0, null).subscribe({}, { failures++ })
        service.send(HighFiveBuilder(listOf(fiver("2", "Robert")), "One", Reason.userReasons.first())).subscribe({}, { failures++ })
        // terms not yet confirmed by the server: the failed attempt leaves them to be sent again
        AppConstants.termsSentToService = false
        service.completeActivation()
        // Two acceptTerms calls: the one from signIn and the failed one here. The cashout and send
        // failures arrive through their error callbacks.
        waitFor { failures == 2 && server.calls("activation/acceptTerms") == 2 }
        // One call each shows that the failed cashout and send were not retried.
        assertEquals(listOf(1, 1), listOf(server.calls("fivers/cashout"), server.calls("highfives/send")))
        server.failWith(null)
        // completeActivation is repeated on every pass until the now-working server confirms the
        // terms.
        waitFor { service.completeActivation(); AppConstants.termsSentToService }
    }

    private fun send(recipientId: String, message: String) {
        var sent = false
        HighFiveService.instance.send(HighFiveBuilder(listOf(Fiver().apply { id = recipientId }), message, Reason("1", "Thank you", null, null, true)))
            .subscribe { sent = true }
        // Waits for each send to finish, so messages reach the server in call order.
        waitFor { sent }
    }

    @Test
    fun signInAsksForAnUpdateOnlyBelowTheMinimumVersion() {
        signIn("alice.carter@brightwater.example")
        val service = HighFiveService.instance
        var status = Status.undefined
        // Keeps only the most recent status emitted.
        service.status.subscribe { status = it }
        // The app is 1.85; versions compare as decimals, and one that does not parse passes.
        val statuses = listOf("1.85", "1.10", "1.x", "1.86", "1.9", "2").map { minimum ->
            server.setMinimumVersion(minimum)
            service.authenticate()
            // The status passes through authenticating, so the wait ends on that call's result.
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
        // The second user signs in after the first has sent two high fives to id 1, and then sends
        // one to id 2.
        signIn("alice.carter@brightwater.example")
        send("2", "You are welcome")
        val service = HighFiveService.instance
        val polls = ArrayList<List<String>>()
        service.highfives.subscribe { highfives: Array<HighFive> -> polls.add(highfives.map { it.message }) }
        service.pollHighFives()
        waitFor { polls.size == 1 }
        service.pollHighFives()
        waitFor { polls.size == 2 }
        // The first poll holds only the two received high fives, not the one sent. The second poll
        // is empty, because nothing arrived since the first.
        assertEquals(listOf(listOf("Thanks for the cover", "Great report"), listOf()), polls)
    }
}
