/*
 * Rejects a value above maximum with the rule_maximum message, which is formatted with the bound.
 * Null and equal values pass. Hash and equality come from a fixed string, so all MaximumRule
 * instances are equal whatever their bound.
 */
package com.allavia.highfive.ui.form

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

class MaximumRule<T: Comparable<T>>(private val maximum: T): Rule<T> {
    companion object {
        val hashValue = "MaximumRule"
    }

    override fun hashCode(): Int {
        return hashValue.hashCode()
    }

    override fun validate(v: T?): String? {
        val value = v ?: return null
        if (value > maximum) {
            val msg = LocalApplication.context.getString(R.string.rule_maximum)
            return String.format(msg, maximum.toString())
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return hashCode() == other?.hashCode()
    }
}
