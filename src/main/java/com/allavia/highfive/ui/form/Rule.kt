package com.allavia.highfive.ui.form

/**
 * A rule may return an error message in case of invalid data to display to the user
 * or null in case it is valid
 */
interface Rule<T> {
    /**
     * A null value is passed in; each rule decides whether null is acceptable.
     */
    fun validate(value: T?): String?
}
