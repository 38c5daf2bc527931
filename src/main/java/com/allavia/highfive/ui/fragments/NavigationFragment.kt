/*
 * Base fragment for moving between screens inside the activity. It gives neutral title-bar
 * answers: no title, zero button codes, no options view and never expanded. It navigates by
 * replacing this fragment's container on the back stack.
 */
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
        return activity != null
    }

    override fun getTitle(): String? = null

    override fun getTitleId(): Int = 0

    override fun getLeftButtonCode(): Int = 0

    override fun getRightButtonCode(): Int = 0

    override fun getOptionsView(): Fragment? = null

    override fun isExpanded(): Boolean = false
    override fun setExpanded(expanded: Boolean) {}

    override fun onLeftButtonClicked() {}

    override fun onRightButtonClicked() {}

    /**
     * Replaces the content of the container whose id is this fragment's id and records the step,
     * so pop() or back returns here; does nothing when detached.
     */
    fun push(fragment: Fragment) {
        hideKeyboard()
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.let {
            it.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    protected fun pop() {
        hideKeyboard()
        activity?.supportFragmentManager?.let {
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
