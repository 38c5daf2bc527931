/*
 * Reward totals for a fiver, where availableAmount is the reward minus the cashout, so 25.0 and
 * 10.0 give 15.0.
 */
package com.allavia.highfive.model

data class FiverRewardSummary(
    val rewardAmount: Double,
    val cashoutAmount: Double,
    val currency: String,
    val cashoutMinimum: Double = 10.0,
    val availableCharities: List<Charity> = emptyList()
) {
    val availableAmount: Double
        get() {
            return this.rewardAmount - this.cashoutAmount
        }
}
