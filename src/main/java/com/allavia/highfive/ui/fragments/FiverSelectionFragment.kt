/*
 * Shows a search box and a list for picking a FiverResult. Text of three or more characters
 * queries the service, the results fill the adapter, and tapping a row passes that item to onDone.
 * searchDisposable allows one server query at a time. The last query text and its results are
 * cached, so text that extends that query is filtered locally, and the server is asked again only
 * when the cached list hit the limit.
 */
package com.allavia.highfive.ui.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.allavia.highfive.R
import com.allavia.highfive.model.Fiver
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.FiverResult
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.FiverSpinnerAdapter
import com.allavia.highfive.ui.general.Messages
import io.reactivex.disposables.Disposable

class FiverSelectionFragment : Fragment() {

    // Limit for the Fiver-query result
    val fiverSearchLimit = 40

    /**
     * When false, Team results from the server are dropped and only Fiver entries are kept.
     */
    var allowTeams = false

    var onDone: ((FiverResult) -> Unit)? = null

    lateinit var searchView: SearchView
    lateinit var listView: ListView
    lateinit var adapter: FiverSpinnerAdapter

    private var searchDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_search, container, false
        )

        searchView = view.findViewById(R.id.searchView)
        searchView.queryHint = getString(R.string.highfive_builder_prompt)
        searchView.setIconifiedByDefault(false)
        searchView.requestFocus()

        ////////////////////////////////////////////////////////////////////////////////////////////

        // Set own colour
        searchView = view.findViewById(R.id.searchView)
        val searchMagIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        searchMagIcon.setColorFilter(resources.getColor(R.color.vivup, null), PorterDuff.Mode.SRC_IN)

        ////////////////////////////////////////////////////////////////////////////////////////////

        // Set adapter
        listView = view.findViewById(R.id.listView)
        adapter = FiverSpinnerAdapter(view.context, ArrayList())
        listView.adapter = adapter

        // A tap passes the adapter's item at that position to onDone, and a null item is ignored.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            adapter.getItem(position)?.let {
                onDone?.invoke(it)
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////

        // Set search event
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Each change and each submit runs search, and returning true marks the event as
            // handled.
            override fun onQueryTextChange(newText: String): Boolean {
                search(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                search(query)
                return true
            }
        })

        return view
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    // Search and perform query

    var savedResult: List<FiverResult>? = null
    /**
     * Holds the text of the last finished server query, and savedResult holds its team-filtered
     * results.
     */
    var savedText: String? = null
    /**
     * True when the server returned at least fiverSearchLimit items, so the cached list may be
     * incomplete.
     */
    var limitHit = false

    private fun search(text: String?) {
        
        if (text == null) return

        // Below three characters nothing happens, and the list keeps its previous results.
        if (text.length < 3) return
        // While a query is pending, new text is not sent; the success handler searches again if
        // the box has changed.
        if (searchDisposable != null) return

        // Use buffered search response for filter, as long as limit-result is not hit:
        val sr = savedResult
        val st = savedText
        // For example, after "ann" the text "anna" starts with it when case is ignored, so the
        // cache is filtered. If limitHit is set, a server query follows anyway.
        if (sr != null && st != null && text.startsWith(st, true)) {
            checkLastResults(text)
            if (limitHit == false) return
        }

        // New server query:
        searchDisposable = HighFiveService.instance.queryFivers(text, 0, fiverSearchLimit).subscribe(
            {
                // Filter for teams:
                val fivers = it.filter {
                    allowTeams || it is Fiver
                }
                // Measured on the raw size before team filtering: 40 raw items with 5 teams shows
                // 35 but still sets limitHit.
                limitHit = it.size >= fiverSearchLimit
                savedResult = fivers
                savedText = text
                // Cleared before the re-search below, or that call would stop at the pending-query
                // check.
                searchDisposable = null
                changeResults(fivers)
                // Text typed while this query ran is searched now.
                if (searchView.query.toString() != text) search(searchView.query.toString())
            },
            {
                // Only the pending state is cleared here, so the cache stays as it was and text
                // typed meanwhile is not searched again.
                Messages.showError(it.localizedMessage)
                searchDisposable = null
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a running query keeps its handlers from touching the adapter or views
        // afterwards.
        searchDisposable?.dispose()
    }

    private fun checkLastResults(text: String) {
        // Splits the text into lowercase words on whitespace, so "Ann  Smith" becomes ["ann",
        // "smith"].
        val textList = text.lowercase().split(Regex("[ \t\n]+")).filter { it.isNotEmpty() }
        val sr = savedResult ?: return
        val newList = ArrayList<FiverResult>()
        for (r in sr) {
            var matched = false
            if(r is Fiver) {
                for (txt in textList) {
                    // A Fiver is kept when any single word occurs in familyName, name or
                    // knownByName, ignoring case, so "ann smith" keeps anyone matching either
                    // word.
                    matched = r.familyName.contains(txt, true) || r.name.contains(txt, true)
                    if (matched == true)
                        break

                    matched = r.knownByName?.contains(txt, true) ?: false
                    if (matched == true)
                        break
                }
            }
            else if(r is Team) {
                // Teams are matched by the whole text as a case-insensitive prefix of the name,
                // not word by word.
                matched = r.name.startsWith(text, true)
            }

            if(matched)
                newList.add(r)
        }

        changeResults(newList)
    }

    private fun changeResults(fivers: List<FiverResult>) {

        // The adapter's contents are replaced, not merged with the previous list.
        adapter.clear()
        adapter.addAll(fivers)
    }
}
