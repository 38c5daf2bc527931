/*
 * Reasons are ordered by id and looked up through one static provider, which must be set with
 * initialise before use.
 */
package com.allavia.highfive.model

data class Reason(var id: String, var message: String, var icon: String?,
				  var standardIcon: String?, var active: Boolean,
				  var isAdmin: Boolean = false) : Comparable<Reason>
{
	constructor() : this("", "", null, null, true)

	interface ReasonProvider
	{
		val reasons: List<Reason>
		val defaultReason: Reason
		fun reason(fromCode: String): Reason?
	}

	companion object
	{
		private var provider: ReasonProvider? = null
		// Without a provider, the defaults are an empty active reason and an empty list.
		val defaultReason: Reason get() = provider?.defaultReason ?: Reason()
		val reasons: List<Reason> get() = provider?.reasons ?: ArrayList()
		// User reasons leave out the admin ones.
		val userReasons: List<Reason> get() = reasons.filter { !it.isAdmin }

		fun initialise(reasonProvider: ReasonProvider)
		{
			provider = reasonProvider
		}

		fun fromCode(code: String): Reason?
		{
			// Returns null until initialised.
			return if(provider == null) null else provider?.reason(code)
		}
	}

	override fun compareTo(other: Reason): Int
	{
		return id.compareTo(other.id)
	}
}
