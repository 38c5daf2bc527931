/*
 * A form row for picking a Reason, holding a title TextView and a Spinner backed by
 * ReasonSpinnerAdapter. build creates these views and passes each spinner selection back to the
 * row through changedValue. In the other direction, valueUpdated moves the spinner to the row's
 * value, and statusUpdated copies isEditable onto the spinner's enabled state. changeOptions
 * replaces the list inside the existing adapter.
 */
package com.allavia.highfive.ui.custom

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.allavia.highfive.model.Reason
import com.allavia.highfive.ui.form.Row

class ReasonSpinnerRow(context: Context, title: String, private var options: Array<Reason>): Row<Reason>(context, title) {


    /**
     * spinner and adapter are lateinit and set only in build, so show, valueUpdated, statusUpdated
     * and changeOptions need build to have run first.
     */
    lateinit var spinner: Spinner
        private set

    init {
        completeConstruction()
    }

    private lateinit var adapter: ReasonSpinnerAdapter

    override fun build() {
        titleView = TextView(context)
        titleView?.setText(title)

        val titleparams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleView?.setTextAppearance(titleStyle)

        val metrics = context.resources.displayMetrics
        titleView?.setPadding(Row.toPixels(5,metrics),0,0,0)

        titleparams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        titleView?.layoutParams = titleparams

        contentView.addView(titleView)

        spinner = Spinner(context)
        var params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        spinner.layoutParams = params
        // These paddings are raw pixels, while the title's padding goes through Row.toPixels.
        spinner.setPadding(0,30,5,10)

        var list = options.toMutableList()

        this.adapter = ReasonSpinnerAdapter(context, list)
        spinner.setAdapter(adapter)

        var riparams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        riparams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        riparams.rightMargin = 5
        // This assignment replaces the LinearLayout params set a few lines above.
        spinner.layoutParams = riparams


        spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                changedValue(null)
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Picking position 0 gives null here, so choosing the blank row clears the value
                // the same way onNothingSelected does.
                val item = adapter.getItem(position)
                changedValue(item)
            }
        }

        contentView.addView(spinner)


        addBottomLine()
    }

    fun show(){
        // Opens the spinner's dropdown as if the user had tapped it.
        spinner.performClick()
    }

    override fun valueUpdated() {
        super.valueUpdated()
        // A null value or a reason not in the list maps to position 0, the blank row.
        spinner.setSelection(adapter.getPosition(value))
    }

    override fun statusUpdated() {
        spinner.isEnabled = isEditable
    }

    /**
     * The adapter holds a mutable copy of the options, so clearing it leaves the old options array
     * untouched.
     */
    public fun changeOptions(newoptions: Array<Reason>){
        adapter.clear()
        adapter.addAll(newoptions.toMutableList())
        adapter.notifyDataSetChanged()
        options = newoptions
    }

}
