/*
 * Filters high fives by sender, recipient and group, and keeps the chosen filter in shared
 * preferences under one key.
 */
package com.allavia.highfive.model

import com.allavia.highfive.utility.AppPreferences

data class HighfiveFilter(
	var sentToMe: Boolean = false, var sentByMe: Boolean = false,
	var group1: Boolean = false, var group2: Boolean = false)
{
	companion object {
		/**
		 * Reads fall back to an all-off filter when the preferences are missing or hold nothing.
		 */
		var userDefault: HighfiveFilter
			get() = AppPreferences.shared?.getObject("HighfiveFilter", null, HighfiveFilter::class.java) ?: HighfiveFilter()
			set(value) {
				AppPreferences.shared?.setObject("HighfiveFilter", value)
			}
	}

	fun apply(highfive: HighFive, me: Fiver): Boolean
	{
		val withMeAsRecipient = if(sentToMe) highfive.recipient?.id == me.id else true
		val withMeAsSender = if(sentByMe) highfive.createdBy.id == me.id else true
		val inGroup1 = if(group1)
			highfive.recipient?.group1Id == me.group1Id else true
		val inGroup2 = if(group2)
			highfive.recipient?.group2Id == me.group2Id else true

		var result = if(sentToMe && sentByMe) (withMeAsRecipient || withMeAsSender) else (withMeAsRecipient && withMeAsSender)
		result = result && inGroup1 && inGroup2

		return result
	}
}
