/*
 * A person model that is also a FiverResult holding only itself, with a display name that prefers
 * knownByName over name.
 */
package com.allavia.highfive.model

import com.allavia.highfive.service.FiverResult

open class Fiver : ModelObject(), FiverResult {

    var name = ""
    var familyName = ""
    var knownByName: String? = null
    var rank = 0
    var group1: String? = null
    var group2: String? = null
    var status = ObjectStatus.undetermined
    var companyId: String = ""
    var group1Id: String? = null
    var group2Id: String? = null
    var profileViewed: Boolean = false
    var avatar: String? = null

    override val fivers: List<Fiver>
        get() {
            return listOf(this)
        }

    val fullName: String
        get() {
            val knownByName = this.knownByName
            // A null or empty knownByName falls back to name, so knownByName "Sam" with familyName
            // "Lee" gives "Sam Lee".
            val name: String = if (knownByName != null && knownByName.isNotEmpty()) knownByName else this.name
            return "$name $familyName"
        }
}
