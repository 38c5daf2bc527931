/*
 * Shows a pager of onboarding pages driven by an OnboardModel scoped to the activity. onCreate
 * gets the model, resets it when asked and relays the model's completion into completedObservable.
 * onCreateView then ties the next and previous buttons to model.next and model.previous and
 * subscribes to the model's page streams, so the pager position, button visibility and keyboard
 * follow the model's index. model must be assigned in onCreate before onCreateView runs. View
 * subscriptions live in disposeBag, while the completion subscription lasts until its first event
 * or onDestroy.
 */
package com.allavia.virtape.ui.onboard

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2

import com.allavia.highfive.R
import com.allavia.highfive.rxjava.DisposeBag
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.fragments.NavigationFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * reset is used once in onCreate and then cleared, so a later onCreate of the same instance keeps
 * the model's current page.
 */
class OnboardFragment(var reset: Boolean = false): NavigationFragment() {
    lateinit var pagerAdapter: OnboardPagerAdapter
    lateinit var pager: ViewPager2
    lateinit var startButton: View
    lateinit var nextButton: Button
    lateinit var previousButton: Button

    val completedObservable = PublishSubject.create<Boolean>()
    private var disposable: Disposable? = null
    lateinit var model: OnboardModel
    /**
     * A var so that onDestroyView can swap in a fresh bag after disposing the old one.
     */
    var disposeBag = DisposeBag()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.onboard_main, container, false)

        startButton = v.findViewById(R.id.onboard_start_button)
        nextButton = v.findViewById(R.id.onboard_next_button)
        previousButton = v.findViewById(R.id.onboard_previous_button)
        pager = v.findViewById(R.id.onboard_main_fragment_insertion)

        nextButton.text = ">"
        previousButton.text = "<"

        // Each page change moves the pager, asks the page's fragment to load its form if it is a
        // FormFragment, and refreshes the buttons. The empty error handler drops errors.
        disposeBag.add(
            model.pageObservable
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                pager.setCurrentItem(page)
                pagerAdapter.fragment(page)?.let { fragment ->
                    (fragment as? FormFragment)?.loadForm()
                }
                updatePage()
            }, {})
        )

        // Content updates from model.updated() rerun updatePage without a page change.
        disposeBag.add(
            model.pageContentObservable
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ updatePage() })
        )


        // Without an activity the view is returned before the adapter and the button listeners are
        // set up.
        val activity = activity ?: return v

        val context = v.context
        pagerAdapter = OnboardPagerAdapter(context, activity, model)
        pager.adapter = pagerAdapter

        nextButton.setOnClickListener { _ ->
            model.next()
        }

        previousButton.setOnClickListener { _ ->
            model.previous()
        }

        // The start button ends the flow directly without going through model.next.
        startButton.setOnClickListener { _ ->
            completedObservable.onNext(true)
        }

        getString(R.string.fa_info_circle)

        return v
    }

    override fun onResume() {
        super.onResume()
        // Posted to the main looper so it runs after the current message, once the view and
        // adapter are attached.
        Handler().post {
            updatePage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoping the model to the activity gives this fragment and its pager adapter the same
        // model instance.
        activity?.let {activity ->
            model = ViewModelProviders.of(activity)[OnboardModel::class.java]
        }

        if (reset) {
            model.reset()
            reset = false
        }

        // With allowSkip false, the start button shows only on the last page.
        model.allowSkip = false

        // Forwards the first completion and then disposes itself, so later model completions are
        // ignored.
        disposable = model.completedObservable.subscribe { success ->
            completedObservable.onNext(success)
            disposable?.dispose()
            disposable = null
        }

        super.onCreate(savedInstanceState)
    }

    // The view's subscriptions end with it; a new view subscribes again.
    override fun onDestroyView() {
        super.onDestroyView()
        disposeBag.dispose()
        disposeBag = DisposeBag()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the completion subscription if the model never completed.
        disposable?.dispose()
    }

    private fun updatePage() {
        // currentPage is null before the first reset and after next or previous finish the flow,
        // and nothing changes then. With four pages, index 3 hides next and shows start, while
        // index 1 shows next and hides start.
        if (model.currentPage != null) {
            nextButton.visibility = if (model.hasNext) View.VISIBLE else View.GONE
            startButton.visibility = if (!model.hasNext || model.allowSkip) View.VISIBLE else View.GONE
            pager.setCurrentItem(model.currentPageIndex)
            hideKeyboard()
        }
    }
}
