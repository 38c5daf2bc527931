package com.allavia.highfive.ui.fragments

import android.content.Context
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.allavia.highfive.ui.general.TitleBarSource

abstract class NavigationFragment : Fragment(), TitleBarSource {
    var onFinished: (() -> Unit)? = null

    open val showFab = false
    var dialogWindow: Window? = null

    /**
     * Ready only while attached to an activity.
     */
    override fun isReady(): Boolean {
        return lifecycleActivity != null
    }

    override val title: String?
        get() = null

    override val titleId: Int
        get() = 0

    override val leftButtonCode: Int
        get() = 0

    override val rightButtonCode: Int
        get() = 0

    override val optionsView: Fragment?
        get() = null

    override var isExpanded: Boolean
        get() = false
        set(value) {}

    override fun onLeftButtonClicked() {}

    override fun onRightButtonClicked() {}

    /**
     * Replaces the container this fragment sits in (its id) and records the step on the back
     * stack, so pop() returns here.
     */
    fun push(fragment: Fragment) {
        hideKeyboard()
        val fragmentManager = lifecycleActivity?.supportFragmentManager
        // Nothing happens when detached from an activity.
        fragmentManager?.let {
            it.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    protected fun pop() {
        hideKeyboard()
        lifecycleActivity?.supportFragmentManager?.let {
            it.popBackStack()
        }
    }

    protected fun hideKeyboard() {
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.view?.let { v ->
            val token = v.windowToken ?: return;
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
    }
}
