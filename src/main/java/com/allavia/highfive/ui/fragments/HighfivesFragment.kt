/*
 * Shows high fives as a paged, filterable list. updateList asks HighFiveService for one page under
 * the current filter. dataUpdated merges the result with the rows already shown into allHighFives,
 * and highfiveFilter narrows that into list before calling filter(). updateDisposable doubles as
 * an in-flight guard, so only one query runs at a time. Tapping a row opens
 * HighfiveStackDialogFragment with that single entry, and the right button opens
 * FilterDialogFragment.
 */
package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.HighfiveFilter
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.adapters.HighfiveAdapter
import com.allavia.highfive.ui.adapters.ListAdapter
import io.reactivex.disposables.Disposable

class HighfivesFragment: ListFragment<HighFive>() {
    /**
     * Non-null while a query is running; updateList returns early while it is set, and both
     * subscribe callbacks clear it.
     */
    var updateDisposable: Disposable? = null
    private var sendDisposable: Disposable? = null

    var allHighFives: List<HighFive> = listOf()
    val pageLength = 100
    val maxFetchPages = 4

    private var highfiveFilter = HighfiveFilter.userDefault

    override fun getTitleId() = R.string.highfives_title
    override val showFab: Boolean
        get() = HighFiveService.instance.user.status.isActive

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page.
        updateList()
    }

    override fun makeAdapter(listener: ListAdapter.OnItemClickListener<HighFive>): ListAdapter<HighFive> {
        return HighfiveAdapter(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending query keeps its callbacks from touching swipeContainer after the
        // fragment is gone.
        updateDisposable?.dispose()
    }

    override fun getRightButtonCode(): Int = R.string.fa_filter

    override fun onRightButtonClicked() {
        val filter = FilterDialogFragment()
        // Resets to the user default filter and starts a reload from page 0. It also filters the
        // already-loaded items at once, and they are filtered again when the reload arrives.
        filter.onDismissed = {
            highfiveFilter = HighfiveFilter.userDefault
            updateList(true)
            highfiveFilter()
        }
        activity?.supportFragmentManager?.let {
            filter.show(it.beginTransaction(), "filter")
        }
    }

    private fun highfiveFilter() {
        val user = HighFiveService.instance.user

        // Each high five is tested against the signed-in user, and the matches are copied into a
        // new ArrayList that becomes list.
        this.list = ArrayList(this.allHighFives.filter {
            highfiveFilter.apply(it, user)
        })

        this.filter()
    }

    override fun fetchList() {
        updateList()
    }

    override fun updateList() {
        updateList(true)
    }

    fun updateList(fromStart: Boolean) {
        // Calls made while a query is in flight are dropped, not queued.
        updateDisposable?.let { return }

        // Integer division picks the page. With 250 loaded and pageLength 100, a call with
        // fromStart false asks for page 2.
        val currentPage = if (fromStart) 0 else this.allHighFives.size / this.pageLength

        updateDisposable = HighFiveService.instance.queryHighfives(this.highfiveFilter, currentPage, this.pageLength)
                .subscribe(
                { highfives ->
                    swipeContainer.isRefreshing = false
                    updateDisposable = null
                    dataUpdated(highfives)
                },
                        {
                    swipeContainer.isRefreshing = false
                    updateDisposable = null
                }
        )
    }

    override fun itemSelected(item: HighFive) {
        super.itemSelected(item)


        // The stack holds only the tapped item, so one tap on the dialog closes it.
        val dialog = HighfiveStackDialogFragment()
        dialog.highfives = arrayOf(item)
        activity?.supportFragmentManager?.let {
            dialog.show(it.beginTransaction(), "highfive")
        }
    }

    /**
     * Puts the fetched page first, then the shown rows whose id is not in it. For example, shown
     * [A, B] and fetched [B', C] give [B', C, A]. Only rows in the filtered list are carried over.
     */
    private fun dataUpdated(highfives: Array<HighFive>) {
        var newHighfives: Array<HighFive> = arrayOf()

        if (this.list.isNotEmpty()) {
            for (currentHighFive in this.list) {
                // check if the current highfive is included in new highfives, if not, add to new array
                if (highfives.firstOrNull {h -> h.id == currentHighFive.id} == null) {
                    newHighfives = newHighfives.plus(currentHighFive);
                }
            }
        }
        allHighFives = (highfives + newHighfives).toList()
        highfiveFilter()
    }
}
