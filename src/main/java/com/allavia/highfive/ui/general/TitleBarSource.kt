/*
 * The contract a screen implements to drive a title bar. It covers the title text or resource id,
 * left and right button codes with their click callbacks, a readiness check, an optional options
 * fragment, and an expanded flag that can be read and set.
 */
package com.allavia.highfive.ui.general

import androidx.fragment.app.Fragment

interface TitleBarSource {
    fun onLeftButtonClicked()
    fun onRightButtonClicked()
    fun isReady(): Boolean
    fun getTitle(): String?
    fun getLeftButtonCode(): Int
    fun getRightButtonCode(): Int
    fun getOptionsView(): Fragment?
    fun getTitleId(): Int
    fun isExpanded(): Boolean
    fun setExpanded(expanded: Boolean)
}
