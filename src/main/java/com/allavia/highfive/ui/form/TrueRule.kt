package com.allavia.highfive.ui.form

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

/**
 * The validation is successful only if the value is true. A null value is meant to be false.
 * Use this rule, when a form has to be refused unless a choice is taken, e.g. accept license terms.
 */
class TrueRule: Rule<Boolean> {

    override fun validate(value: Boolean?): String? {
        // null is treated the same as false and gets the same message.
        if (value == null) {
            return LocalApplication.context.getString(R.string.rule_true)
        }

        if (!value) {
            return LocalApplication.context.getString(R.string.rule_true)
        }

        return null
    }

    override fun hashCode(): Int {
        // A constant hash combined with a hash-only equals makes every TrueRule equal to every
        // other.
        return 1908829642
    }

    override fun equals(other: Any?): Boolean {
          return this.hashCode() == other?.hashCode()
    }
}
