/*
 * Shows user-facing messages. Where possible it uses a snackbar attached to the `snackbar_holder`
 * view in the current activity's window, or in a given window, and otherwise falls back to custom
 * toasts. Info and error calls go through the private `show`, which reports whether a snackbar
 * appeared; on false, the matching toast is shown. App messages always use a bottom toast that
 * closes when tapped. All paths rely on the statics in `LocalApplication`.
 */
package com.allavia.highfive.ui.general

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.allavia.highfive.R
import com.allavia.highfive.model.Message

object Messages {
// Class functions
    fun showInfo(message: String) { if (! show(message, R.color.green)) showInfoToast(message) }

    /**
     * Returns true once the snackbar is shown, which needs both the holder and a current activity.
     */
    private fun show(message: String, color: Int, window: Window? = null): Boolean {
        var successful = false
        val activity = LocalApplication.activity
        // A passed window is only used to find the holder; the colours and showing still need a
        // current activity. So with a window but no activity, this returns false and the caller
        // falls back to a toast.
        val localWindow = window ?: activity?.window
        val holder = localWindow?.decorView?.findViewById<View>(R.id.snackbar_holder)
        holder?.let {
            val snackBar = Snackbar.make(
                holder, message,
                Snackbar.LENGTH_LONG)
                .setAction("Action", null)
            val snackBarView = snackBar.view
            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            // Long messages are cut off after three lines; the safe call skips this if the text
            // view is not found.
            textView?.maxLines = 3
            activity?.let {
                snackBarView.setBackgroundColor(activity.getColor(color))
                snackBar.setTextColor(activity.getColor(R.color.light))
                snackBar.show()
                successful = true
            }
        }
        return successful
    }

    fun showInfoToast(message: String) {
        val context = LocalApplication.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the root layout params in `toast_custom` are not applied.
        val view = inflater.inflate(R.layout.toast_custom, null)
        view.setBackgroundColor(context.getColor(R.color.green))
        val text = view.findViewById<TextView>(R.id.text_toast)
        text.text = message
        val title = view.findViewById<TextView>(R.id.text_title)
        title.text = context.getString(R.string.info_title)
        val toast = Toast(context)
        // Spans the screen width at the top, 10 px down.
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, 10)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        toast.show()
    }

    private fun showError(activity: Activity, message: String) {
        val inflater = activity.layoutInflater
        val view: View = inflater.inflate(R.layout.toast_custom, null)
        val text = view.findViewById<TextView>(R.id.text_toast)
        text.text = message
        val toast = Toast(activity.applicationContext)
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 120)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        toast.show()
    }

    /**
     * Resolves the string resource with the application context, then takes the same
     * snackbar-or-toast path with no window.
     */
    fun showError(message: Int) {
        val context = LocalApplication.context
        val messageString = context.getString(message)
        showError(messageString)
    }

    fun showError(message: String, window: Window? = null) {
        // The same window is passed to both paths, so the toast is built from that window's
        // context when one is given.
        if (! show(message, R.color.red, window)) showErrorToast(message, window)
    }

    fun showErrorToast(message: String, window: Window?) {
        // A given window's context is preferred over the application context for inflating and
        // showing the toast.
        val context = window?.context ?: LocalApplication.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.toast_custom, null)
        val text = view.findViewById<TextView>(R.id.text_toast)
        text.text = message
        val title = view.findViewById<TextView>(R.id.text_title)
        title.text = context.getString(R.string.error_title)
        val toast = Toast(context)
        // No gravity is set, so the toast appears at the platform's default position.
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        toast.show()
    }

    fun showAppMessage(title: String, message: String) {
        val context = LocalApplication.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.toast_app_message, null)
        val text = view.findViewById<TextView>(R.id.text_toast)
        text.text = message
        val messageTitle = view.findViewById<TextView>(R.id.text_title)
        messageTitle.text = title
        val toast = Toast(context)
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 120)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        // Tapping the message view cancels the toast before its long duration ends.
        view.setOnClickListener { toast.cancel() }
        toast.show()
    }

    /**
     * Each message gets its own toast, and the system shows queued toasts one after another.
     */
    fun show(messages: Array<Message>) { for (theMessage in messages) showAppMessage(theMessage.title, theMessage.message) }
}
