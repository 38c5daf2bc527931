/*
 * Binds FiverResult items to a spinner, filling one item layout for both the closed view and the
 * drop-down list. Each row is built by createViewFromResource, which reuses convertView when given
 * and branches on whether the item is a Fiver or a Team.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.FiverResult
import com.allavia.radioapps.font.FontAwesomeManager

class FiverSpinnerAdapter(context: Context, items: List<FiverResult>)
    : ArrayAdapter<FiverResult>(context, R.layout.fiver_spinner_row_item, items) {

    var inflater: LayoutInflater
    var resource: Int

    init {
        inflater = LayoutInflater.from(context)
        resource = R.layout.fiver_spinner_row_item
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(inflater, position, convertView, parent, resource)
    }

    private fun createViewFromResource(inflater: LayoutInflater, position: Int, convertView: View?, parent: ViewGroup, resource: Int): View {
        // attachToRoot is false because the spinner adds the returned view to parent itself.
        val view: View = convertView ?: inflater.inflate(resource, parent, false)
        val text: TextView
        val group1: TextView
        val group2: TextView
        val icon: ImageView

        try {
            text = view.findViewById(R.id.text1)
            group1 = view.findViewById(R.id.group1)
            group2 = view.findViewById(R.id.group2)
            icon = view.findViewById(R.id.icon)
        } catch (e: ClassCastException) {
            // A view of the wrong type surfaces here as an IllegalStateException that wraps the
            // cast failure.
            throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
        }

        // Each branch sets the visibilities it relies on, because a recycled view may carry the
        // other kind's state. An item of neither type keeps whatever the view last showed.
        when (val item = getItem(position)) {
            is Fiver -> {
                text.text = item.fullName
                group1.text = item.group1
                group1.visibility = if (item.group1 != null) View.VISIBLE else View.GONE
                group2.text = item.group2
                group2.visibility = if (item.group2 != null) View.VISIBLE else View.GONE
                icon.visibility = View.GONE
            }
            is Team -> {
                text.text = item.name
                // For a team of three, the label reads "(3 in team)".
                group1.text = "(${item.fivers.size} in team)"
                group1.visibility = View.VISIBLE
                group2.visibility = View.GONE
                icon.visibility = View.VISIBLE
                // The icon is drawn by FontAwesomeManager from a string resource at size 30 in the
                // bar colour.
                icon.setImageDrawable(FontAwesomeManager.image(context, context.getString(R.string.fa_users), 30, context.getColor(R.color.bar)))
            }
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(inflater, position, convertView, parent, resource)
    }
}
