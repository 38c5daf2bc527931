/*
 * Display and reason settings; the no-argument constructor supplies fixed default colour codes and
 * no reasons.
 */
package com.allavia.highfive.model

data class HighFiveConfig(
	var logoURL: String?,
	var policy: String?,
	var name: String,
	var barColorCode: String,
	var headerColorCode: String,
	var reasons: Array<Reason>,
	var rewardsURL: String?
)
{
	constructor() : this(null, null, "", "#009FE3", "#53BBE2", emptyArray(), null)

	val activeReasons: List<Reason>
		  get()
		  {
			  // Inactive reasons are left out.
			  return reasons.filter { it.active }
		  }
}
