/*
 * Declares the single checkComponents hook that form implementations provide.
 */
package com.allavia.highfive.ui.form

interface Form {
    fun checkComponents(): Unit
}
