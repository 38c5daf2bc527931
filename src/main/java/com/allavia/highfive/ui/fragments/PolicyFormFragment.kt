/*
 * Builds the policy screen from a logo image and a web view row. The row's HTML wraps the
 * configured policy text, or a not-available message, in a page that uses the Raleway font and
 * justified body text. Saving does nothing.
 */
package com.allavia.highfive.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.allavia.highfive.R
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.form.FormFragment
import com.allavia.highfive.ui.form.WebViewRow

class PolicyFormFragment : FormFragment() {
    override fun getTitle(): String = getString(R.string.policy_title)

    override fun saveForm() { }

    override fun createComponents() {
        addButtons = false
        editable = true

        // addButtons and editable apply even without a context; the rows do not.
        val context = this.context ?: return

        val logoImage = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            setImageDrawable(context.getDrawable(R.drawable.logo))
        }

        addView(logoImage)

        WebViewRow(context, "").also {
            it.value = policyHtml
            addRow(it)
        }

        val spacer = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000).apply {
                weight = 1f
            }
        }
    }

    /**
     * Rebuilt from bodyString on every read; the font comes from a relative URL, so it resolves
     * only against the base URL the page is loaded with.
     */
    val policyHtml: String
        get() = "<!DOCTYPE html>" +
            "<html>" +
            "<head>" +
                "<meta name=\"viewport\" content=\"initial-scale=1.0\" />" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                    "   font-family: Raleway; " +
                    "    src: url(\"font/raleway_regular.ttf\")" +
                "}" +
                "body {" +
                "    font-family: Raleway;" +
                "    font-size: medium;"+
                "    text-align: justify;"+
                "}" +
                "</style>" +
            "</head>" +
            "<body>" +
                bodyString +
            "</body>" +
        "</html>"

    /**
     * Policy text from the service configuration is inserted as raw HTML; when it is null, the
     * localized not-available message is used instead.
     */
    val bodyString: String get() = HighFiveService.instance.configuration.policy ?: getString(
        R.string.policy_not_available)
}
