/*
 * Adapts a list for a spinner that offers an extra blank entry meaning null. getItem, getPosition
 * and getCount all shift indexes by one, and both the closed view and the drop-down view render
 * position 0 as empty text. An item's text is the item itself if it is a CharSequence, otherwise
 * the displayer's output if one is set, otherwise toString(). Drop-down rows are centered, while
 * the closed view keeps the layout's own alignment.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.allavia.highfive.R

// Position 0 is an empty entry standing for null; the real items are shifted by one.
class NullableSpinnerAdapter<T> : ArrayAdapter<T> {

    var inflater: LayoutInflater
    /**
     * Views are inflated from this field rather than from the resource passed to super.
     */
    var resource: Int = R.layout.spinner_row_item
    var displayer: ((T) -> String)?

    constructor(context: Context, items: List<T>, displayer: ((T) -> String)?) : super(
        context,
        R.layout.spinner_row_item,
        items)
    {
        inflater = LayoutInflater.from(context)
        this.displayer = displayer
    }

    public override fun getItem(position: Int): T? {
        if (position == 0) return null
        // For example, position 1 returns backing item 0.
        return super.getItem(position - 1)
    }

    override fun getPosition(item: T?): Int {
        if (item == null) return 0
        return super.getPosition(item) + 1
    }

    override fun getCount(): Int {
        // The extra entry is the null row, so three items give a count of 4.
        return super.getCount() + 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(inflater, position, convertView, parent, resource)
    }

    private fun createViewFromResource(
        inflater: LayoutInflater, position: Int, convertView: View?,
        parent: ViewGroup, resource: Int
    ): TextView {
        // A supplied convertView is reused. A layout whose root is not a TextView makes this throw
        // IllegalStateException.
        val view: TextView = try {
            (convertView ?: inflater.inflate(resource, parent, false)) as TextView
        } catch (e: ClassCastException) {
            throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
        }

        if (position == 0) {
            view.text = ""
        } else {
            val item = getItem(position)
            // A null here can only come from a null element in the backing list.
            val v = if (item == null) null else {
                if (item is CharSequence) item
                else if (displayer != null) displayer?.invoke(item)
                else item.toString()
            }
            view.text = v
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(inflater, position, convertView, parent, resource)
        // This is set on every call because recycled views may arrive without it.
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
        return view
    }
}
