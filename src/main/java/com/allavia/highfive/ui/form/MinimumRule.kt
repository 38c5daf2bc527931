/*
 * Rejects a value below minimum with the rule_minimum message, which is formatted with the bound.
 * Null and equal values pass. Hash and equality come from a fixed string, so all MinimumRule
 * instances are equal whatever their bound.
 */
package com.allavia.highfive.ui.form

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

class MinimumRule<T: Comparable<T>>(private val minimum: T): Rule<T> {
    companion object {
        val hashValue = "MinimumRule"
    }

    override fun hashCode(): Int {
        return hashValue.hashCode()
    }

    override fun validate(v: T?): String? {
        val value = v ?: return null
        if (value < minimum) {
            val msg = LocalApplication.context.getString(R.string.rule_minimum)
            return String.format(msg, minimum.toString())
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return hashCode() == other?.hashCode()
    }
}
