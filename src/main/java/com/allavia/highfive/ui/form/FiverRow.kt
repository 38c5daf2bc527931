/*
 * Shows a Fiver as a name plus up to two group labels, inflating the same item layout that
 * FiverSpinnerAdapter uses into contentView. build must run before valueUpdated, which fills the
 * three lateinit views.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver

class FiverRow(context: Context, title: String): Row<Fiver>(context, title) {

    lateinit var text: TextView
    lateinit var group1: TextView
    lateinit var group2: TextView

    init {
        completeConstruction()
    }

    public override fun build() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.fiver_spinner_row_item, contentView, true)
        text = view.findViewById(R.id.text1)
        group1 = view.findViewById(R.id.group1)
        group2 = view.findViewById(R.id.group2)
    }

    override fun valueUpdated() {
        super.valueUpdated()
        text.text = value?.fullName
        group1.text = value?.group1
        group2.text = value?.group2
        // INVISIBLE keeps the label's space when a group is missing, whereas the adapter uses
        // GONE. A null value blanks all three texts and hides both labels.
        group1.visibility = if (value?.group1 == null) View.INVISIBLE else View.VISIBLE
        group2.visibility = if (value?.group2 == null) View.INVISIBLE else View.VISIBLE
    }
}
