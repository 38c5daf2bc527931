/*
 * A high five from createdBy to its recipients. reward is built only when the currency, the fund
 * allocation and a positive amount are all present, and reason is stored as an id that is resolved
 * through Reason.fromCode.
 */
package com.allavia.highfive.model

class HighFive : ModelObject() {

    var fundAllocationId: String? = null
    var rewardAmount: Double = 0.0
    var rewardCurrency: String? = null
    var createdBy: Fiver = Fiver()
    var recipient: Fiver? = null
    var recipients = arrayOfNulls<Int>(0)
    var message = ""

    private var reasonId = ""

    val reward: Reward?
        get() {
            return if (rewardCurrency != null && fundAllocationId != null && rewardAmount > 0) {
                Reward(rewardAmount, rewardCurrency!!, fundAllocationId!!)
            } else null
        }

    var reason: Reason
        get() = Reason.fromCode(reasonId) ?: Reason.defaultReason
        set(reason) {
            reasonId = reason.id
        }
}
