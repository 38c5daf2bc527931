/*
 * Lists Team items in TeamRow views built in code rather than inflated from a layout. Each bind
 * sets the Team as the row's value.
 */
package com.allavia.highfive.ui.adapters

import android.view.ViewGroup

import com.allavia.highfive.model.Team
import com.allavia.highfive.ui.form.TeamRow

class TeamAdapter(listener: OnItemClickListener<Team> ) : ListAdapter<Team>(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<Team> {
        parent.context.let {

            // The row gets the parent's context and an empty string as its second argument.
            val row  =TeamRow(it, "")
            return TeamHolder(row)
        }
    }

    class TeamHolder(val view : TeamRow) : ItemViewHolder<Team>(view) {

        override fun bind(item: Team, listener: OnItemClickListener<Team>?) {
            super.bind(item, listener)
            // Assigned after super.bind, so the click listener and the stored item are already
            // set.
            view.value = item
        }
    }

}
