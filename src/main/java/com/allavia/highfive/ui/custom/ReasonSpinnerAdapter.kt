/*
 * Adapts a list of Reason objects for a Spinner, with one extra row ahead of them that stands for
 * no reason chosen. getItem, getPosition and getCount translate between spinner positions and
 * indexes in the backing ArrayAdapter list. getView and getDropDownView each inflate row_reason
 * and fill it through bind, so the closed spinner and its dropdown show the same kind of row.
 */
package com.allavia.highfive.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.highfive.model.Reason
import com.allavia.highfive.ui.general.drawableManager

// Position 0 is an empty entry, the real items follow shifted by one
class ReasonSpinnerAdapter(context: Context, items: MutableList<Reason>)
    : ArrayAdapter<Reason>(context, R.layout.row_reason, items)  {

    var inflater: LayoutInflater
    var resource = R.layout.row_reason

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Spinner position p maps to backing index p-1; with three reasons, position 3 returns the
     * item at index 2.
     */
    override fun getItem(position: Int): Reason? {
        if(position==0)
            return null

        return super.getItem(position-1)
    }

    /**
     * A reason missing from the list gets -1 from super, plus one gives 0, so it lands on the
     * blank row just as null does.
     */
    override fun getPosition(item: Reason?): Int {
        if(item==null) return 0
        return super.getPosition(item)+1
    }

    /**
     * One more than the backing size, so an empty list still shows one blank row.
     */
    override fun getCount(): Int {
        return super.getCount()+1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(inflater, position, convertView, parent, resource)

        this.bind(view, position)

        return view
    }

    private fun createViewFromResource(inflater: LayoutInflater, position: Int, convertView: View?,
                                       parent: ViewGroup, resource: Int): View {
        val view: View = inflater.inflate(resource, parent, false)

        return view
    }

    fun bind(view: View, position: Int){
        val message = view.findViewById<TextView>(R.id.row_reason_message)
        val icon = view.findViewById<ImageView>(R.id.row_reason_icon)
        // The text and icon are cleared first so that position 0, whose item is null, shows an
        // empty row.
        message.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_TEXT_END)
        message.text = ""
        icon.setImageDrawable(null)

        val item = getItem(position)

        if(item!=null){
            message.text = item.message

            // The icon is chosen in order: bundled resource for the standardIcon key, then the
            // icon URL through Reason.drawableManager, then the shared defaultDrawable.
            var iconResource = item.standardIconResource()
            if(iconResource!=null){
                icon.setImageDrawable(this.context?.getDrawable(iconResource))
            }
            else
            {
                var iconurl = item.icon

                if(iconurl!=null) {
                    Reason.drawableManager.fetchDrawableOnThread(iconurl, icon)
                }
                else
                {
                    icon.setImageDrawable(item.defaultDrawable)
                }
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(inflater, position, convertView, parent, resource)

        this.bind(view, position)

        return view
    }

}
