/*
 * Names a team and exposes its fivers through the FiverResult interface.
 */
package com.allavia.highfive.model

import com.allavia.highfive.service.FiverResult

data class Team(
    val name: String,
    override val fivers: List<Fiver>
) : Comparable<Team>, FiverResult {

    /**
     * Orders teams by case-sensitive name comparison, so "Beta" sorts before "alpha".
     */
    override fun compareTo(other: Team): Int {
        return this.name.compareTo(other.name)
    }
}
