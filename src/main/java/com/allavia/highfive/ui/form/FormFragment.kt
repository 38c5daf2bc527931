/*
 * Builds a vertical form screen from row objects, with an optional Save and Cancel button pair
 * whose Save state follows the rows' validity. onCreateView inflates viewLayout, finds its
 * object_layout container, adds a hidden progress bar, lets the subclass add rows in
 * createComponents, appends the buttons, and then calls loadForm to push the editable flag onto
 * every row. checkComponents reruns validate and enables Save only when every row reports valid.
 * showProgressBar and hideProgressBar must be called in pairs, because the first blocks touches on
 * the window until the second clears the flag.
 */
package com.allavia.highfive.ui.form

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.allavia.highfive.R
import com.allavia.highfive.ui.fragments.NavigationFragment
import com.allavia.highfive.ui.style.AppColors

abstract class FormFragment : NavigationFragment(), Form {

    /**
     * Keeps rows in insertion order; validate, loadForm and hideSeparator all walk this list, so
     * views added with addView are never validated.
     */
    protected var rows = mutableListOf<RowCore>()
    /**
     * Read only once, in onCreateView; a subclass overrides it to build a form without Save and
     * Cancel.
     */
    open var addButtons = true
    /**
     * Reaches the rows and the Save button only when loadForm runs, so changing it later needs
     * another loadForm call.
     */
    var editable: Boolean = false
    lateinit var progressBar: ProgressBar
    lateinit var rootView: View
    protected lateinit var layout: LinearLayout
    /**
     * Stays null when addButtons is false, while cancelButton is then never initialised and throws
     * on access.
     */
    var okButton: Button? = null
    lateinit var cancelButton: Button
    var onDone: (() -> Unit)? = null

    /**
     * Creates an indeterminate horizontal bar that spans the full width and starts hidden.
     */
    private fun makeProgressBar(): ProgressBar  {
        val bar = ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal)
        bar.setIndeterminate(true)
        bar.visibility= View.GONE
        bar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
        bar.indeterminateDrawable.setColorFilter(AppColors.header, PorterDuff.Mode.SRC_IN)  // tint the drawable with the header color
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        bar.layoutParams = params
        return bar
    }

    open val viewLayout = R.layout.fragment_form

    open fun loadForm() {
        for (row in rows) {
            row.isEditable = editable
        }
        okButton?.let {
            if (!editable) {
                it.visibility = View.GONE
            }
            else {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun checkComponents() {
        val valid = this.validate()
        okButton?.setEnabled(valid)
    }

    /**
     * A view that already has a parent is detached first, because addView rejects a child with a
     * parent. The row goes just after afterView: with afterView at index 2 it lands at 3; an
     * afterView not in layout gives -1, so the row lands at index 0; a null afterView appends it.
     */
    protected fun addRow(row: RowCore, afterView: View?) {
        rows.add(row)
        row.form = this
        row.view.parent?.let {
            (it as ViewGroup).removeView(row.view)
        }
        afterView?.let {
            val index = layout.indexOfChild(it)
            layout.addView(row.view, index + 1)
        } ?: run {
            layout.addView(row.view, -1)
        }
    }

    protected fun addRow(row: RowCore) {
        rows.add(row)
        row.form = this
        row.view.parent?.let {
            (it as ViewGroup).removeView(row.view)
        }
        layout.addView(row.view, -1)
    }

    protected fun addView(view: View) {
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }
        layout.addView(view, -1)
    }

    /**
     * Detaches the row from the list and layout but leaves row.form pointing at this form.
     */
    protected fun removeRow(row: RowCore) {
        rows.remove(row)
        layout.removeView(row.view)
    }

    /**
     * Stops at the first invalid row; with no rows the form counts as valid.
     */
    open fun validate(): Boolean {
        rows.forEach {
            if (!it.valid()) {
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(viewLayout, container, false)
        layout = rootView.findViewById(R.id.object_layout)
        // The bar is added before createComponents, so it sits above every row.
        progressBar = makeProgressBar()
        if (progressBar.parent == null)
            layout.addView(progressBar)
        createComponents()

        // Buttons follow the rows from createComponents; rows appended later with addRow(row) land
        // below them.
        if (addButtons) {
            okButton = Button(activity)
            okButton?.text = getText(R.string.save)
            okButton?.setOnClickListener { this.saveForm() }
            layout.addView(okButton)
            cancelButton = Button(activity)
            cancelButton.text = getText(R.string.cancel)
            cancelButton.setOnClickListener { this.cancel() }
            layout.addView(cancelButton)
        }
        // Runs after the buttons exist so it can set Save's visibility.
        loadForm()
        return rootView
    }

    open fun cancel() {
        pop()
    }

    protected abstract fun saveForm()

    open fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
        // Prefers dialogWindow, when set, over the activity's window.
        val window = dialogWindow ?: activity?.window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    open fun hideProgressBar() {
        progressBar.visibility = View.GONE
        val window = dialogWindow ?: activity?.window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    open fun hideSeparator() {
        rows.forEach {
            it.hideSeparator()
        }
    }


    protected open fun createComponents() {
    }
}
