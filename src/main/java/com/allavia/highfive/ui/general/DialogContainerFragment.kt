/*
 * Hosts a subclass-supplied fragment inside a titled dialog that is either a sized floating window
 * or a full-screen one. Subclasses give `title` and `dataFragment`. `onCreateDialog` picks the
 * full-screen style and sets up the window before the dialog exists. `onCreateView` then inflates
 * one of two layouts, sizes the window, optionally pads the top, sets the title and swaps
 * `dataFragment` into the frame. `onStart` reapplies the full-screen size, and `dismissDialog`
 * dismisses and then runs `onDismiss`.
 */
package com.allavia.highfive.ui.general

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.allavia.highfive.R

abstract class DialogContainerFragment: DialogFragment() {
// Properties
    open val fullScreen = false
    /**
     * Only read inside the full-screen branch of `onCreateView`, so it has no effect on a floating
     * dialog.
     */
    var pad = false
    /**
     * Invoked in this class only by `dismissDialog`, after the dialog has been dismissed.
     */
    var onDismiss: (() -> Unit)? = null

// Internal UI Elements
    private lateinit var titleView: TextView

// Abstract
    abstract val title: String
    /**
     * Read once per `onCreateView`; a getter that builds a new fragment installs a fresh instance
     * each time the view is recreated.
     */
    abstract val dataFragment: Fragment

// Class functions
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before the dialog is made, which takes its theme.
        if (fullScreen) setStyle(0, R.style.FullScreenDialog)
        val dialog = super.onCreateDialog(savedInstanceState)
        if (fullScreen) {
            dialog.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no dialog, this falls back to the host activity's window, and the setup below then
        // changes that window.
        val window = dialog?.window ?: activity?.window

        val view = inflater.inflate(
            if (fullScreen) R.layout.form_dialog_fullscreen
            else R.layout.form_dialog,
            container, false)

        // The floating layout gets its transparent, untitled, match-parent window here, since
        // `onCreateDialog` only does this for full screen.
        if (!fullScreen) {
            window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        else {
            window?.let {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        if (fullScreen) {
            val rect = Rect()
            window?.decorView?.getWindowVisibleDisplayFrame(rect)

            // Replaces the decor view's layout params so it fills its parent in both directions.
            window?.decorView?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            if (pad) {
                // Top padding of 25 per density step, less 2
                val metrics = context?.resources?.displayMetrics
                // The density ratio keeps its fraction: 480 dpi gives 3 * 25 = 75, so padding 73;
                // 240 dpi gives 1.5 * 25 = 37, so padding 35.
                val menuHeight = ((metrics?.densityDpi ?: 1) / DisplayMetrics.DENSITY_DEFAULT.toFloat()) * 25
                // With no context the density falls back to 1, giving 25 / 160 ≈ 0.16, which
                // truncates to 0, so the top padding becomes -2.
                view.setPadding( 0, menuHeight.toInt() - 2, 0, 0 )
            }
        }

        // Both layouts must contain `form_dialog_title` and `frame_layout`, because the title and
        // the data fragment are placed by these ids.
        titleView = view.findViewById(R.id.form_dialog_title)
        titleView.text = title

        val fragment = dataFragment
        childFragmentManager?.let {
            val transaction = childFragmentManager.beginTransaction()
            // Replace rather than add, so a recreated view does not stack a second copy in the
            // frame; `commit` runs the change later, not before `onCreateView` returns.
            transaction.replace(R.id.frame_layout, fragment)
            transaction.commit()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * `super.onStart` shows the dialog, so the match-parent size is applied to the window after it
     * is on screen.
     */
    override fun onStart() {
        super.onStart()
        if (fullScreen) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * An empty hook for subclasses; nothing in this class calls it.
     */
    open protected fun save() {

    }

    /**
     * The default cancel goes through `dismissDialog`, so `onDismiss` runs as well.
     */
    open protected fun cancel() {
        dismissDialog()
    }

    // Dismisses only while the fragment is neither being removed nor detached
    fun dismissDialog() {
        if (! isRemoving && ! isDetached) {
            super.dismiss()
            // Runs only when the dismiss above ran, and after it.
            onDismiss?.invoke()
        }
    }
}
