/*
 * A Fiver with account data, where canFund needs a fund allocation, a positive rank, and every
 * given fiver ranked strictly above this rank.
 */
package com.allavia.highfive.model

class ConnectedFiver : Fiver() {

    var firebaseId: String? = null
    var payroll = ""
    var minimumVersion = "1.02"
    var currency: String? = null
    var fundAllocationId: String? = null
    var maxReward: Double? = null

    fun canFund(fivers: List<Fiver>): Boolean {
        return fundAllocationId != null && rank > 0 && fivers.find { it.rank <= rank } == null
    }
}
