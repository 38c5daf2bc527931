/*
 * Fails only a null value, returning the rule_null message. All instances share one fixed hash
 * code and therefore equal each other, so a hash-based collection keeps at most one.
 */
package com.allavia.highfive.ui.form

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

class NotNullableRule<T>: Rule<T> {
    override fun validate(v: T?): String? {
        if (v == null) return LocalApplication.context.getString(R.string.rule_null)
        return null
    }

    override fun hashCode(): Int {
        return 180908852
    }

    override fun equals(other: Any?): Boolean {
        return this.hashCode() == other?.hashCode()
    }
}
