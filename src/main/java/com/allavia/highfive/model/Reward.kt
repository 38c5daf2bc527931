/*
 * Holds a reward's amount, its currency code and a fund allocation identifier.
 */
package com.allavia.highfive.model

data class Reward(
    val amount: Double,
    val currency: String,
    val fundAllocationId: String
)
