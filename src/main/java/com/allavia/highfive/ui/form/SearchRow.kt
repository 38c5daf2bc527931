/*
 * Wraps a SearchView in a form row whose value is the query text. Each keystroke and submit goes
 * through changedValue, and value changes are pushed back to the view with setQuery.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import com.allavia.highfive.R

/**
 * A row for searching text i.e. it displays a SearchView component.
 * The row's value is the search view's query text.
 */
class SearchRow(context: Context, title: String) : Row<String>(context, title) {

    lateinit var searchView: SearchView; private set

    init {
        // This runs build, so searchView exists before statusUpdated or valueUpdated can touch it.
        completeConstruction()
    }

    public override fun build() {
        searchView = SearchView(context)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(15, 10, 15, 10)
        searchView.layoutParams = lp
        contentView.addView(searchView)
        // If setQuery from valueUpdated re-enters this listener with the same text, the equality
        // check in changedValue ends it there.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                changedValue(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                changedValue(query)
                return true
            }
        })
        searchView.isFocusable = true
    }

    fun focus() {
        val searchPlate = searchView.findViewById<EditText>(R.id.search_src_text)
        searchPlate.requestFocus()
        searchPlate.requestFocusFromTouch()
    }

    override fun statusUpdated() {
        // Only enables or disables the search view; the row's background is untouched.
        searchView.isEnabled = isEditable
    }

    override fun valueUpdated() {
        super.valueUpdated()
        // A null value shows an empty field, and false means the submit callback is not fired.
        searchView.setQuery(value ?: "", false)
    }

}
