package com.allavia.highfive.service

import com.allavia.highfive.model.Fiver

/**
 * Common shape for query results that carry fivers, such as Team.
 */
interface FiverResult {
    /**
     * This property returns the [Fiver]s as part of the object
     */
    val fivers: List<Fiver>
}
