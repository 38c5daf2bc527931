/*
 * Checks a trimmed string against a case-insensitive regular expression, returning an error
 * message on mismatch and null otherwise.
 */
package com.allavia.highfive.ui.form

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication

/**
 * Rule to validate a String value against a regular expression
 */
class RegularExpressionRule(private val expression: String?, val errorMessage: String? = null) :
    Rule<String> {

    private var regex: Regex ?= null

    init {
        if (expression != null) {
            regex = Regex(expression, RegexOption.IGNORE_CASE)
        }
    }

    /**
     * Every instance hashes the same constant, so any two instances compare equal and a set keeps
     * only one of them.
     */
    override fun equals(other: Any?): Boolean = hashCode() == other?.hashCode()

    override fun hashCode(): Int {
        return hashValue.hashCode()
    }

    /**
     * A null value or null expression passes. For example, " Abc " with "[a-z]+" trims to "Abc"
     * and matches.
     */
    override fun validate(value: String?): String? {
        value?.let {
            regex?.let { regex ->
                if (!regex.matches(value.trim())) {
                    return errorMessage ?: LocalApplication.context.getString(R.string.rule_expression)
                }
            }
        }
        return null
    }

    companion object {
        val hashValue = "RegularExpressionRule"
    }
}
