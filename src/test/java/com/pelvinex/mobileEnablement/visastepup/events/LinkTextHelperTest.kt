/*
 * Checks that two link helpers, the events LinkTextHelper and the analytics one, still set a
 * TextView's text when the HTML holds no links. The tags are stripped and the text replaces the
 * old value.
 */
package com.pelvinex.mobileEnablement.visastepup.events

import android.widget.TextView
import com.pelvinex.mobileEnablement.visastepup.analytics.LinkTextHelper as AnalyticsLinkTextHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LinkTextHelperTest {

    @Test
    fun contentWithoutLinksIsStillShown() {
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = "old"
        val listener = object : LinkTextHelper.LinkClickListener {
            override fun onLinkClicked(url: String?, title: String) {}
        }

        LinkTextHelper.setLinkifiedHtml(view, "Enter the <b>code</b> we sent", listener)

        assertEquals("Enter the code we sent", view.text.toString())

        // The text is reset so the second check cannot pass on the value the first helper left
        // behind.
        view.text = "old"
        AnalyticsLinkTextHelper.setLinkedText(view, "Enter the <b>code</b> we sent", object : AnalyticsLinkTextHelper.LinkClickListener {
            override fun onLinkClicked(url: String?, linkText: String) {}
        })
        assertEquals("Enter the code we sent", view.text.toString())
    }
}
