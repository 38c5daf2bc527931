package com.allavia.highfive.ui.fragments

import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.adapters.CashoutSummaryAdapter
import com.allavia.highfive.ui.adapters.ListAdapter

import io.reactivex.disposables.Disposable

class CashoutSummaryFragment: ListFragment<FiverRewardSummary>() {
    /**
     * Non-null while a checkRewards request is in flight. Both callbacks clear it, and updateList
     * returns early until then.
     */
    var updateDisposable: Disposable? = null

    override fun onResume() {
        super.onResume()

        updateList()
    }

    override fun getTitleId(): Int {
        return R.string.cashout_summary_title
    }

    override fun updateList() {
        // Only allow one in-flight check request.
        if (null != updateDisposable) {
            return
        }

        // Show updating header while updating.
        headerText = getString(R.string.cashout_summary_polling_header)

        // Add the disposable for this request to a field so we can signal it's done.
        updateDisposable = HighFiveService.instance.checkRewards()
            .subscribe({ cashoutSummaries ->
                if (isAdded) {
                    // Update the state as we have data.
                    swipeContainer.isRefreshing = false
                    // The list is replaced wholesale, and filter() then re-applies the current
                    // filter to the new data.
                    list = cashoutSummaries.toList()
                    filter()
                    headerText = getString(R.string.cashout_summary_header)
                }
                // This is cleared even when the fragment is no longer added, so a later onResume
                // can start a new request.
                updateDisposable = null
            }
            // If we don't get a successful reply subscribe here as well.
        ) {
            // The reply can arrive after the fragment is detached. getString needs an attached
            // fragment, so the view is only touched when isAdded.
            if (isAdded) {
                headerText = getString(R.string.cashout_summary_not_available_header)
                swipeContainer.isRefreshing = false
            }
            updateDisposable = null
        }
    }

    fun donateSelected(item: FiverRewardSummary) {
        val dialog = CharityDialogFragment()
        dialog.fiverRewardSummary = item

        // Ensure we refresh list when the user made an update.
        dialog.onDismissed = {
            updateList()
        }

        // Show the dialog over the current content.
        val fragmentActivity = activity
        // With no activity, the dialog is silently not shown.
        if (null != fragmentActivity) {
            fragmentActivity.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(it, "summary")
            }
        }
    }

    override fun itemSelected(item: FiverRewardSummary) {
        val dialog = CashoutDialogFragment()
        dialog.fiverRewardSummary = item

        // Ensure we refresh list when the user made an update.
        dialog.onDismissed = {
            updateList()
        }

        // Show the dialog over the current content.
        val fragmentActivity = activity
        if (null != fragmentActivity) {
            fragmentActivity.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(it, "summary")
            }
        }
    }

    fun showReport(item: FiverRewardSummary) {
        val fragment = CashoutSummaryReportFragment()
        fragment.currency = item.currency
        push(fragment)
    }

    /**
     * This goes through updateList, so the one-request-at-a-time check also applies here.
     */
    override fun fetchList() {
        updateList()
    }

    override fun makeListener(): ListAdapter.OnItemClickListener<FiverRewardSummary> {
        return makeMenuListener()
    }

    fun makeMenuListener(): CashoutSummaryAdapter.OnItemMenuListener {
        return object: CashoutSummaryAdapter.OnItemMenuListener {
            /**
             * Tapping the row does nothing. Actions come only through the disclosure and cashout
             * callbacks.
             */
            override fun onItemClick(item: FiverRewardSummary) {
            }

            override fun onItemDisclosure(item: FiverRewardSummary) {
                showReport(item)
            }

            /**
             * donate true opens the charity dialog and false the cashout dialog. Both refresh the
             * list when dismissed.
             */
            override fun onItemCashout(item: FiverRewardSummary, donate: Boolean) {
                if (donate) {
                    donateSelected(item)
                } else {
                    itemSelected(item)
                }
            }
        }
    }

    override fun makeAdapter(listener: ListAdapter.OnItemClickListener<FiverRewardSummary>): ListAdapter<FiverRewardSummary> {
        return CashoutSummaryAdapter(makeMenuListener())
    }

    override fun getRightButtonCode() = R.string.fa_info_circle

    override fun onRightButtonClicked() {
        val dialog = InfoDialogFragment()
        dialog.show(parentFragmentManager, "info")
    }
}
