/*
 * Fragment whose whole view is a JavaScript-enabled WebView. It loads the configured rewards URL
 * or, failing that, a registration page for some payrolls.
 */
package com.allavia.highfive.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService

class BenefitsFragment: NavigationFragment() {

    /**
     * Created on first access and then reused, so each onCreateView returns this same WebView. It
     * needs an attached context, or the !! throws.
     */
    val webView by lazy {
        val view = WebView(this.context!!)
        view.settings.javaScriptEnabled = true
        view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val webView = this.webView
        val rewardsURL = HighFiveService.instance.configuration.rewardsURL
        if (rewardsURL != null) {webView.loadUrl(rewardsURL)}
        // Without a configured URL, three-digit payrolls starting with "00" get the registration page
        else if (HighFiveService.instance.user.payroll.length == 3 && HighFiveService.instance.user.payroll.startsWith("00")) {
            webView.loadUrl("https://benefits-portal.example/registerwithcode/YOUR_REGISTRATION_CODE")
        }
        // When neither branch matches, a blank WebView is returned.
        return webView
    }

    override fun getTitleId(): Int {
        return R.string.benefits_title
    }
}
