/*
 * Charity record whose natural ordering sorts by id alone.
 */
package com.allavia.highfive.model

data class Charity(
    val id: String,
    val name: String,
    val description: String
) : Comparable<Charity> {

    override fun compareTo(other: Charity): Int = id.compareTo(other.id)
}
