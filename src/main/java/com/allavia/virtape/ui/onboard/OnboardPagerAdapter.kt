/*
 * Feeds a ViewPager2 one fragment per page of the onboarding model. createFragment builds each
 * page's fragment on first request, stores its position in the arguments and caches it by
 * position, and fragment() reads that cache.
 */
package com.allavia.virtape.ui.onboard

import android.content.Context
import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardPagerAdapter(val context: Context, val fragmentActivity: FragmentActivity, val model: OnboardModel) : FragmentStateAdapter(
    fragmentActivity
) {

    companion object {
        var haveViewedOnboarding = false
    }

    // Fragments already created, keyed by page position, so they are reused
    private val registeredFragments = SparseArray<Fragment>()


    override fun createFragment(position: Int): Fragment {
        var frag: Fragment
        // A repeat request for a position returns the cached instance.
        if (registeredFragments.contains(position)) {
            frag = registeredFragments.get(position)
        } else {
            frag = model.pages.get(position).makeFragment()
            // Kept so that a page fragment the system recreates finds its page again.
            frag.arguments = Bundle().apply { putInt(SimpleOnboardFragment.POSITION, position) }
            registeredFragments.put(position, frag)
        }

        return frag
    }

    override fun getItemCount(): Int {
        return model.pages.size
    }

    /**
     * Gives null for any position createFragment has not yet built, so callers must handle that
     * case.
     */
    fun fragment(position: Int): Fragment? {
        return  if (registeredFragments.contains(position)) {
            registeredFragments.get(position)
        } else {
            null
        }
    }

}
