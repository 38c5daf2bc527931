/*
 * Shows the onboarding flow full-screen inside a dialog by inflating a form_dialog layout,
 * removing the card's corner radius, hiding the title bar and placing an OnboardFragment in the
 * frame_layout child container. The inner fragment's completion is passed on through this dialog's
 * own completedObservable, after the dialog has asked to dismiss itself. pad has to be set before
 * the view is created for the top padding to apply.
 */
package com.allavia.virtape.ui.onboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import com.allavia.highfive.R

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class OnboardDialogFragment : DialogFragment() {
    /**
     * Created once per dialog instance and reused if the view is built again. It is created with
     * reset set to true, so the shared model goes back to the first page when the child first runs
     * onCreate.
     */
    private val onboardFragment: OnboardFragment by lazy {
        OnboardFragment(true)}

    val title: String
        get() = getString(R.string.onboard_title)
    val fullScreen: Boolean
        get() = true

    var pad: Boolean = false

    /**
     * Emits only true, once for each completion relayed from the inner fragment.
     */
    val completedObservable = PublishSubject.create<Boolean>()
    private var disposable: Disposable? = null

    init {
        isCancelable = true
    }

    private lateinit var titleView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to the host activity's window when the fragment is not showing as a dialog.
        val window = dialog?.window ?: activity?.window

        if (!fullScreen) {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val v = inflater.inflate(R.layout.form_dialog, container, false)
        if (fullScreen) {
            v.findViewById<CardView>(R.id.form_dialog_card)?.let { card ->
                card.radius = 0f
                card.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // pad is read only here, so changing it after the view exists has no effect until the
            // view is created again.
            if (pad) {
                val resources = context?.resources
                // Density as a fraction of 160. For example, 480 dpi gives 3, so the top padding is
                // 25 * 3 - 2 = 73 px, and 240 dpi gives 1.5, so 35 px.
                val density = (resources?.displayMetrics?.densityDpi ?: 1) / DisplayMetrics.DENSITY_DEFAULT.toFloat()
                v.setPadding(0, (25 * density - 2).toInt() , 0, 0)
            }
            v.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        v.findViewById<View>(R.id.form_dialog_title_bar).visibility = View.GONE


        titleView = v.findViewById(R.id.form_dialog_title)
        titleView.text = title

        val fragment = this.onboardFragment
        // replace removes whatever the container holds before adding the fragment. commit()
        // schedules the transaction, so the child is attached after this method returns.
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.frame_layout, fragment)
        ft.commit()

        // Handles only the first completion, because the subscription disposes itself. Dismissal
        // is requested before listeners are told. One from an earlier view is ended first.
        disposable?.dispose()
        disposable = fragment.completedObservable.subscribe { _ ->
            dismiss()
            completedObservable.onNext(true)
            disposable?.dispose()
            disposable = null
        }

        return v
    }


}
