/*
 * Status values, with checks for only the active and restricted cases.
 */
package com.allavia.highfive.model

enum class ObjectStatus
{
	left, inactive, undetermined, restricted, active;

	val isActive: Boolean get()
	{
		return this == active
	}

	val isRestricted: Boolean get()
	{
		return this == restricted
	}
}
