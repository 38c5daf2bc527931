/*
 * Base for searchable lists that can be pulled to refresh. onCreateView rebuilds an optional
 * Filter from the saved state stored under filterBundleKey, inflates the list layout, attaches the
 * adapter from makeAdapter and then calls fetchList. Once list is set, filter() narrows it into
 * filteredList and hands that to the adapter. Typing in the search field updates the filter's text
 * and runs filter() again. The filter is written back to the saved state under the same key so it
 * can be rebuilt after recreation, and item taps go through makeListener to itemSelected.
 */
package com.allavia.highfive.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allavia.highfive.R
import com.allavia.highfive.ui.adapters.Filter
import com.allavia.highfive.ui.adapters.ListAdapter
import java.util.Locale

abstract class ListFragment<T> : NavigationFragment(), SearchView.OnQueryTextListener {

    protected lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var listView: RecyclerView
    protected lateinit var adapter: ListAdapter<T>

    /**
     * Holds the full unfiltered data; changing it shows nothing new until filter() runs.
     */
    var list: List<T> = listOf()
    protected var filteredList: List<T> = listOf()

    protected open val filterBundleKey: String? = null
    protected var filter: Filter<T>? = null

    protected lateinit var headerView: TextView
    /**
     * Setting this refreshes the header at once; null hides the header view.
     */
    var headerText: String? = null
        set(value) {
            field = value
            updateHeader()
        }

    private lateinit var searchView: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Get filter data
        val filterDataBundle = if (filterBundleKey == null || savedInstanceState == null) null else
            savedInstanceState.getBundle(filterBundleKey!!)

        // Make filter
        filter = makeFilter(filterDataBundle)

        val view = inflater.inflate(R.layout.fragment_recycler_list, container, false)

        headerView = view.findViewById(R.id.header_view)
        // Called here because updateHeader does nothing until headerView is initialized, so a
        // headerText set before the view existed is applied now.
        updateHeader()

        searchView = view.findViewById(R.id.search_view)
        // The search field is shown and listened to only when filter.hasText() is true; otherwise
        // it keeps the layout's default state.
        filter?.let { filter ->
            if (!filter.hasText()) return@let

            searchView.setQuery(filter.textValue, false)
            searchView.visibility = SearchView.VISIBLE
            searchView.queryHint = filter.textHintValue
            searchView.setOnQueryTextListener(this)
            // Inner plate of the platform search field
            val resources = searchView.context.resources
            val searchPlate = searchView.findViewById<View>(
                resources.getIdentifier("android:id/search_plate", null, null))
            context?.let {
                searchView.setBackgroundColor(it.getColor(R.color.bar))
                searchPlate.setBackgroundColor(it.getColor(R.color.light))
            }
        }

        // Pull-To-Refresh Listener
        swipeContainer = view.findViewById(R.id.fragment_recycler_swipeContainer)
        swipeContainer.setOnRefreshListener { updateList() }

        listView = view.findViewById<RecyclerView>(R.id.recycler_list_view).also { it.requestFocus() }
        listView.layoutManager = LinearLayoutManager(activity)

        // Seeded with the current filteredList, which is empty on first creation until filter()
        // runs.
        adapter = makeAdapter(makeListener()).apply {
            list = filteredList
        }

        listView.adapter = adapter

        fetchList()

        return view
    }

    protected open fun makeListener(): ListAdapter.OnItemClickListener<T> = object : ListAdapter.OnItemClickListener<T> {
        override fun onItemClick(item: T) = itemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        filterBundleKey?.let { filterBundleKey ->
            filter?.let { filter ->
                outState.putBundle(filterBundleKey, filter.savedInstanceState())
            }
        }
    }

    protected open fun makeFilter(bundle: Bundle?): Filter<T>? = null
    protected abstract fun makeAdapter(listener: ListAdapter.OnItemClickListener<T>): ListAdapter<T>

    open protected fun updateList() {}
    protected abstract fun fetchList()

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering happens as the
     * text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {

        // A null query is treated as empty, and the text is lowercased with the default locale
        // before it is stored on the filter.
        val text = newText?.lowercase(Locale.getDefault()) ?: ""

        filter?.textValue = text
        filter()

        return false
    }

    protected fun updateHeader() {
        if (!this::headerView.isInitialized) return

        headerText?.let {
            headerView.visibility = TextView.VISIBLE
            headerView.text = it
        } ?: run {
            headerView.visibility = TextView.GONE
        }
    }

    /**
     * With no filter, filteredList is list itself. For example, three items of which the filter
     * accepts one give the adapter a one-item list, and the whole adapter is redrawn.
     */
    protected fun filter() {
        filter?.let { filter ->
            filteredList = list.filter { e -> filter.filter(e) }
        } ?: run {
            filteredList = list
        }

        adapter.list = filteredList
        adapter.notifyDataSetChanged()
    }

    /**
     * The base implementation only takes focus away from the search field.
     */
    open fun itemSelected(item: T) {
        searchView.clearFocus()
    }
}
