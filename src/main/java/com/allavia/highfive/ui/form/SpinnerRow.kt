package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

/**
 * Row presenting a spinner.
 *
 * Spinner will be laid out below the title. The spinner extends the whole width of the parent.
 *
 * @param options Array of datatype to drive the selection options.
 * @param displayer Optional unit for datatype. Might be a lambda.
 */
class SpinnerRow<DataType: Comparable<DataType>>(context: Context, title: String, private var options: Array<DataType>, internal var displayer: ((DataType)->String)?) : Row<DataType>(context, title) {

    /**
     * Interface for spinner text displayers.
     *
     * @param DataType Datatype to be displayed.
     */
    interface Displayer<DataType> {
        /**
         * Return the display variant of the data.
         *
         * @param data
         * The data to convert to its displayable format.
         *
         * @return
         * The corresponding display text.
         */
        fun getDisplayText(data: DataType): String
    }

    // Adaptor extending the original spinner by a potential unit.
    class SpinnerAdaptor<DataType>(context: Context, var resource: Int, options: Array<DataType>, var displayer: ((DataType)->String)?): ArrayAdapter<DataType>(context, resource, options) {

        var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createViewFromResource(inflater, position, convertView, parent, resource)
        }

        /** View for drop down mode, very similar to presentation mode, but contains center alignment.  */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val view = createViewFromResource(inflater, position, convertView, parent, resource)
            // This is set on every call because convertView may be a recycled view.
            view.textAlignment = View.TEXT_ALIGNMENT_CENTER
            return view
        }

        private fun createViewFromResource(inflater: LayoutInflater, position: Int, convertView: View?, parent: ViewGroup, resource: Int): TextView {
            val view: View
            val text: TextView
            val data = getItem(position)
            if (convertView == null) {
                view = inflater.inflate(resource, parent, false)
            }
            else {
                view = convertView
            }
            try {
                // The resource must inflate to a TextView itself. Any other view is rethrown as
                // IllegalStateException, keeping the cast error as its cause.
                text = view as TextView
            }
            catch (e: ClassCastException) {
                throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
            }

            // recover text
            if (data is CharSequence) {
                // CharSequence items are shown as they are, even when a displayer is set.
                text.text = data
            }
            else if (displayer != null && data != null) {
                // displayer is a mutable var, so it is read once into a local before being called.
                val display = displayer!!
                text.text = display(data)
            }
            else {
                // A null item gives null text, which shows as empty.
                text.text = data?.toString()
            }
            return text
        }
    }

    /**
     * The fields declared below are lateinit with no initializer, so nothing assigned to them
     * during this call is overwritten afterwards.
     */
    init {
        this.completeConstruction()
    }

    // Spinner box
    private lateinit var adapter: NullableSpinnerAdapter<DataType>
    lateinit var spinner: Spinner private set


    /**
     * Show a dialog for user selection.
     */
    fun show() {
        // Opens the spinner's selection popup. build() must have run first, because spinner is
        // lateinit.
        this.spinner.performClick()
    }


    override fun build() {
        val context = this.context

        // Title
        titleView = TextView(context)
        titleView?.text = title
        val titleParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        titleView?.layoutParams = titleParams
        titleView?.setTextAppearance(this.titleStyle)
        this.contentView.addView(titleView)

        // Spinner
        this.spinner = Spinner(this.context)
        // The options are copied into a new mutable list, so changeOptions can clear and refill
        // the adapter without touching the options array.
        this.adapter = NullableSpinnerAdapter(this.context, this.options.toMutableList(), this.displayer)
        this.spinner.adapter = this.adapter
        val spinnerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        this.spinner.layoutParams = spinnerParams

        this.spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // A null value is reported when the spinner loses its selection.
                changedValue(null)
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = adapter.getItem(position)
                changedValue(item)
            }
        }

        this.contentView.addView(this.spinner)
    }

    override fun valueUpdated() {
        super.valueUpdated()
        // If the position changes, the spinner later fires onItemSelected, which reports the item
        // back through changedValue.
        spinner.setSelection(this.adapter.getPosition(value))
    }

    override fun statusUpdated() {
        this.spinner.isEnabled = this.isEditable
    }

    fun changeOptions(newoptions: Array<DataType>) {
        this.adapter.clear()
        this.adapter.addAll(newoptions.toMutableList())
        this.adapter.notifyDataSetChanged()
        // The options array is kept in step with the adapter's contents.
        this.options = newoptions
    }
}
