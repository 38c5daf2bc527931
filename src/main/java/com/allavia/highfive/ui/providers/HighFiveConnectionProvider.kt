/*
 * Contract for connection methods: a title, a dialog built from optional data, and a trigger flag
 * that defaults to false.
 */
package com.allavia.highfive.ui.providers

import androidx.fragment.app.DialogFragment

interface HighFiveConnectionProvider {
    fun fragment(data: String?): DialogFragment
    val title: String
    val isTriggered: Boolean
        get() {
            return false
        }
}
