/*
 * Holds the onboarding state: four fixed pages, the current index and page, and subjects that
 * announce page changes, content updates and completion. Setting currentPageIndex to a new value
 * updates currentPage and emits the index on pageObservable. next and previous step through the
 * pages, and past either end they clear currentPage and call onDone, which by default emits on
 * completedObservable. Strings and drawables come from the application context, so building the
 * pages needs no activity.
 */
package com.allavia.virtape.ui.onboard

import android.graphics.drawable.Drawable

import androidx.lifecycle.ViewModel

import com.allavia.highfive.R
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.radioapps.font.FontAwesomeManager

import io.reactivex.subjects.PublishSubject

class OnboardModel: ViewModel() {
    /**
     * Built once at construction, so the texts and images keep the configuration in effect at that
     * moment.
     */
    var pages: Array<OnboardPage> = arrayOf(
        getPage1(),
        getPage2(),
        getPage3(),
        getPage4()
    )

    var currentPage: OnboardPage? = null
    /**
     * Equal values are ignored, so setting 0 while already at 0 neither updates currentPage nor
     * emits. This is why reset assigns currentPage itself.
     */
    var currentPageIndex: Int = 0
        set(value) {
            if (value != field) {
                field = value
                currentPage = this.pages[value]
                this.pageObservable.onNext(value)
            }
        }

    var allowSkip = false

    fun getPage1() =
        SimpleOnboardPage(
            getString(R.string.splash_page_1_title),
            getString(R.string.splash_page_1),
            getDrawable(R.drawable.sendhighfivehelp)
        )

    fun getPage2() =
        SimpleOnboardPage(
            getString(R.string.splash_page_2_title),
            getString(R.string.splash_page_2),
            getDrawable(R.drawable.sendhighfivehelp)
        )

    fun getPage3() =
        SimpleOnboardPage(
            getString(R.string.splash_page_3_title),
            getString(R.string.splash_page_3),
            getDrawable(R.drawable.sendhighfivehelp)
        )

    fun getPage4() =
        SimpleOnboardPage(
            getString(R.string.splash_page_4_title),
            getString(R.string.splash_page_4),
            getDrawable(R.drawable.sendhighfivehelp)
        )

    /**
     * Replaceable callback. By default it emits the result on completedObservable.
     */
    var onDone: ((Boolean) -> Unit) = { done -> completedObservable.onNext(done) }

    val completedObservable = PublishSubject.create<Boolean>()

    val pageObservable = PublishSubject.create<Int>()
    val pageContentObservable = PublishSubject.create<Int>()

    init {
        this.pageObservable.onNext(0)
    }

    fun getString(resourceId: Int): String = LocalApplication.context.getString(resourceId)

    /**
     * If the resource yields no drawable, a 200-size FontAwesome info icon in the bar color is
     * used instead.
     */
    fun getDrawable(resourceId: Int) = LocalApplication.context.getDrawable(resourceId) ?: getFADrawable(R.string.fa_info_circle)

    val hasNext: Boolean
        get() = currentPageIndex < pages.size - 1

    fun reset() {
        currentPage = this.pages[0]
        currentPageIndex = 0
    }

    fun next() {
        if (hasNext) {
            currentPageIndex++
        } else {
            currentPage = null
            onDone(true)
        }
    }

    /**
     * Going back from the first page also completes the flow, with true, just as finishing does.
     */
    fun previous() {
        if (currentPageIndex > 0) {
            currentPageIndex--
        } else {
            currentPage = null
            onDone(true)
        }
    }

    /**
     * Re-emits the current index so views can refresh without a page change.
     */
    fun updated() {
        pageContentObservable.onNext(currentPageIndex)
    }


    fun getFADrawable(resourceId: Int) =
        FontAwesomeManager.image(context = LocalApplication.context,
            code = LocalApplication.context.getString(resourceId),
            size = 200,
            color = LocalApplication.context.getColor(R.color.bar)
        )

}
