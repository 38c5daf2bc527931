/*
 * Base RecyclerView adapter: it holds the items in list, takes the count from list, and binds each
 * item together with the shared click listener to its holder. Subclasses supply onCreateViewHolder
 * and may override bind, but should call super.bind. Assigning list does not notify RecyclerView
 * by itself.
 */
package com.allavia.highfive.ui.adapters

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapter<T>(clickListener: OnItemClickListener<T>?) : RecyclerView.Adapter<ListAdapter.ItemViewHolder<T>>() {
    var clickListener: OnItemClickListener<T>? = clickListener
    var list  : List<T>  = mutableListOf()
    open class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item : T? = null
        // Highlight colors used when a row is selected and when it is cleared.
        fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        fun onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        open fun bind(item: T, listener: OnItemClickListener<T>?) {

            this.item = item
            // The lambda captures this item, so a click reports the item bound most recently. A
            // null listener sets no handler.
            listener?.let { itemView.setOnClickListener { listener.onItemClick(item) } }

        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        // position must be a valid index into list, which getItemCount guarantees while list is
        // unchanged.
        holder?.bind(list[position], clickListener)

    }

    override fun getItemCount(): Int {
        return list.count()
    }
    /**
     * Declared in, so a listener for a supertype of T can be passed.
     */
    interface OnItemClickListener<in T> {
        fun onItemClick(item: T)
    }

}
