/*
 * Base model with an id, timestamps and an active flag, ordered by id.
 */
package com.allavia.highfive.model

open class ModelObject() : Comparable<ModelObject>
{
	/**
	 * Copies the shared fields from another model.
	 */
	constructor(obj: ModelObject): this()
	{
		active = obj.active
		created_at = obj.created_at
		updated_at = obj.updated_at
		id =  obj.id
	}

	var created_at: String? = null
	var updated_at: String? = null
	var active: Boolean = true
	var id: String = ""

	override fun compareTo(other: ModelObject): Int
	{
		return id.compareTo(other.id)
	}
}
