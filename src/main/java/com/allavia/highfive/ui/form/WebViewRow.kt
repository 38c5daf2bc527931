/*
 * Shows the row's String value as HTML in a WebView placed in the row's content view. build
 * creates the view, and valueUpdated reloads it whenever the value changes.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.webkit.WebView
import android.widget.LinearLayout

class WebViewRow(context: Context, title: String): Row<String>(context, title) {

    private var webView: WebView? =null

    init {
        completeConstruction()
    }

    override fun build() {
        webView = WebView(this.context)
        val webViewParams =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        webViewParams.setMargins(5, 10, 5, 5)
        webView!!.layoutParams = webViewParams
        contentView.addView(webView)
    }

    override fun valueUpdated() {
        super.valueUpdated()
        val html = this.value
        // A null value keeps the page already loaded. The base URL lets the HTML refer to bundled
        // Android resources by relative path.
        if (html != null) webView?.loadDataWithBaseURL("file:///android_res/", html, "text/html; charset=utf-8", "UTF-8", null)
    }
}
