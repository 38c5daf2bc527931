package com.allavia.highfive.service

import com.allavia.highfive.AppTest
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighFiveBuilder
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.model.Reason
import com.allavia.highfive.model.Team
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerHighFiveServiceTest : AppTest() {
    private fun fiver(id: String, name: String) = Fiver().apply { this.id = id; this.name = name }

    @Test
    fun teamsAreUpdatedAndDeletedByName() {
        val service = HighFiveService.instance
        service.clearTeams()
        service.update(Team("Leads", listOf(fiver("2", "Robert"))))
        service.update(Team("Sales", listOf(fiver("3", "Chloe"))))
        service.update(Team("Leads", listOf(fiver("5", "Eve"))))
        assertEquals(listOf("Sales" to listOf("Chloe"), "Leads" to listOf("Eve")), service.teams.map { t -> t.name to t.fivers.map { it.name } })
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
        service.send(HighFiveBuilder(listOf(fiver("3", "Chloe"), fiver("5", "Eve")), "Several", reason)).subscribe { sent++ }
        waitFor { sent == 2 }
        var feed: Array<HighFive>? = null
        service.queryHighfives(HighfiveFilter(sentByMe = true), 0, 20).subscribe { it -> feed = it }
        waitFor { feed != null }
        assertEquals(setOf("2" to "One", "3" to "Several", "5" to "Several"), feed!!.map { it.recipient?.id to it.message }.toSet())
    }
}
