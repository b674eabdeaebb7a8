/*
 * Hosts the restrictions fragment in a Robolectric activity whose service locator hands out fakes:
 * a restriction result the test can swap, a data repository and navigator that log their calls,
 * and a deeplink handler that logs opened links. Each test shows the screen, clicks its single
 * button, idles the main looper so queued work runs, then checks texts, button visibility and the
 * call log. A click checks the restriction again: a failure changes nothing, a new restriction
 * replaces the texts, and none left reloads the applicant and then navigates back.
 */
package com.ixrevan.sns

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixrevan.sns.core.presentation.base.SnsActivity
import com.ixrevan.sns.internal.core.common.AppListener
import com.ixrevan.sns.internal.core.common.DeeplinkHandler
import com.ixrevan.sns.internal.core.domain.Navigator
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.SdkConfig
import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.restrictions.RestrictionsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RestrictionsScreenTest {

    /**
     * Test host; its SnsActivity members supply the fragment's dependencies, and its mutable
     * fields are read and set by the tests.
     */
    class Host : FragmentActivity(), SnsActivity {
        /**
         * Returned by every loadRestriction call; tests change it between clicks to steer the next
         * check.
         */
        var restriction: Result<Restriction?> = Result.success(null)
        val opened = mutableListOf<String>()
        /**
         * Order of reload and back calls, used to assert that leaving reloads before navigating.
         */
        val calls = mutableListOf<String>()

        private val locator = object : ServiceLocator {
            override fun dynamicRepository(): DynamicRepository? = null
            override fun dataRepository() = object : DataRepository {
                override suspend fun loadApplicant(forceReload: Boolean): Applicant {
                    calls += "loadApplicant($forceReload)"
                    return Applicant()
                }
                override suspend fun getConfig() = SdkConfig()
            }
            override fun commonRepository() = object : CommonRepository {
                override suspend fun loadRestriction() = restriction
            }
            override fun navigator() = object : Navigator {
                override fun back() {
                    calls += "back"
                }
            }
        }

        override fun serviceLocator() = locator
        /**
         * The deeplink handler records each link it gets and returns true.
         */
        override fun appListener() = AppListener { DeeplinkHandler { link -> opened += link; true } }
    }

    /**
     * Creates and resumes the host, adds the fragment at once with commitNow, then idles the main
     * looper so queued UI work has run before views are read.
     */
    private fun show(restriction: Restriction): Pair<Host, View> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // newInstance hands the restriction in; the retry test uses the no-argument constructor
        // instead, so the fragment loads it itself.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RestrictionsFragment.newInstance(restriction)).commitNow()
        ShadowLooper.idleMainLooper()
        return host to host.findViewById<View>(android.R.id.content)!!
    }

    @Test
    fun showsTheRestrictionAndLeavesOnceItIsLifted() {
        // The fourth argument fills the subtitle, and actionText makes the button visible.
        val (host, view) = show(Restriction("blocked", "close", "Not now", "Try later", actionText = "Check again"))
        assertEquals("Not now", view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Try later", view.findViewById<TextView>(R.id.subtitle)!!.text.toString())
        val button = view.findViewById<Button>(R.id.button)!!
        assertEquals(View.VISIBLE, button.visibility)

        // A failed check keeps the screen as it is.
        host.restriction = Result.failure(IOException("offline"))
        button.performClick()
        ShadowLooper.idleMainLooper()
        // A failed check neither reloads nor navigates back.
        assertEquals(emptyList<String>(), host.calls)

        // Another restriction replaces the texts; none left reloads the applicant and goes back.
        host.restriction = Result.success(Restriction("other", "close", "Still blocked", actionText = "Check again"))
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Still blocked", view.findViewById<TextView>(R.id.title)!!.text.toString())
        host.restriction = Result.success(null)
        button.performClick()
        ShadowLooper.idleMainLooper()
        // Only one reload and back pair appears; the earlier clicks added nothing.
        assertEquals(listOf("loadApplicant(true)", "back"), host.calls)
    }

    @Test
    fun aLinkButtonOpensTheLinkAndNoActionHidesTheButton() {
        val (host, view) = show(Restriction("blocked", "close", "Blocked", actionText = "Help", link = "https://help.invalid/x"))
        // No looper idle is needed, since the link is opened during the click itself.
        view.findViewById<Button>(R.id.button)!!.performClick()
        assertEquals(listOf("https://help.invalid/x"), host.opened)

        // With no action text and no link the button is hidden.
        val (_, plain) = show(Restriction("blocked", "close", "Blocked"))
        assertEquals(View.GONE, plain.findViewById<Button>(R.id.button)!!.visibility)
    }

    @Test
    fun aFailedFirstLoadOffersARetry() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.restriction = Result.failure(IOException("offline"))
        // No-argument fragment: it loads the restriction itself, and the failure leaves a visible
        // retry button.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RestrictionsFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        val button = host.findViewById<Button>(R.id.button)!!
        assertEquals(View.VISIBLE, button.visibility)

        host.restriction = Result.success(null)
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loadApplicant(true)", "back"), host.calls)
    }
}
