/*
 * Provides a base activity for the step-up screens. It hosts fragments in a container, sets the
 * toolbar as the action bar with an up arrow, and hides the soft keyboard when a touch lands
 * outside a focused CoreEditText. Back presses go to the top fragment's OnBackPressedListener,
 * each user interaction is reported to the SDK config callback, and resources are wrapped with a
 * limited font scale. The companion's unscramble builds the service name passed to
 * getSystemService, and most methods also update the shared companion counters.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity

import android.content.res.Resources
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.reportUserInteraction
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUICoreUtils
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.codeverification.CardOwnerVerificationFragment
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState2

import java.lang.reflect.Method

/**
 * Open so the step-up activities can extend it and inherit the fragment hosting, toolbar setup,
 * keyboard dismissal and back handling.
 */
internal open class VSUBaseActivity : MepLocaleActivity() {

    /**
     * These counters live in the companion, so every instance of this activity and its subclasses
     * reads and writes the same values.
     */
    companion object {
        private var slotIndex = 0
        private var slotSeed = 1
        private var guardIndex = 1
        private var guardValue = 0
        /**
         * Passed as the second int argument to the first reflected method, once for each decoded
         * character.
         */
        private var xorKey = -1920727182

        // Decodes an obfuscated string: each character is shifted and keyed, then the result is
        // optionally rotated and reversed.
        private fun unscramble(reverse: Boolean, rotation: Int, length: Int, input: String?, base: Int): String {
            // When input is null, source stays null and the source!! on the first loop pass throws
            // NullPointerException unless length is zero.
            val source: CharArray?
            if (input != null) {
                val counter = slotSeed + 105
                slotIndex = counter % 128
                if (counter % 2 != 0) {
                    source = input.toCharArray()
                    34 / 0
                } else {
                    source = input.toCharArray()
                }
            } else {
                source = null
            }
            // The loop body never increments state.index itself, so each loop ends only if the
            // reflected call that receives state advances it.
            val state = DecodeState2()
            var output = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                state.current = source!![position]
                // The character is offset by base before keying; for example, a base of 187 and a
                // character code of 10 give code 197.
                val shifted = (base + state.current.code).toChar()
                output[position] = shifted
                val cache = ReflectionCache.methodCache
                val keyedChar = try {
                    // Resolved methods are cached in ReflectionCache.methodCache by an int key, so
                    // the class lookup and getMethod run once per key. Both loops share key
                    // 1790059886, and whichever runs first fills it.
                    var method = cache[-1281295439]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                                44 - TextUtils.indexOf("", "", 0),
                                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                MotionEvent.axisFromString("") + 1
                        ) as Class<*>
                        method = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-1281295439] = method
                    }
                    (method as Method).invoke(null, shifted.code, xorKey) as Char
                } catch (thrown: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown to surface the original error, or the wrapper itself when it has no
                    // cause.
                    throw thrown.cause ?: thrown
                }
                output[position] = keyedChar
                try {
                    var method = cache[1790059886]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                (android.os.Process.myPid() shr 22) + 44,
                                (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1790059886] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            // Rotates left by rotation places. With length 5 and rotation 2, "abcde" becomes
            // "cdeab": temp[0..2) goes to output[3..5) and temp[2..5) to output[0..3). A rotation
            // larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                slotIndex = (slotSeed + 21) % 128
                state.offset = rotation
                val tempBytes = CharArray(length)
                System.arraycopy(output, 0, tempBytes, 0, length)
                System.arraycopy(tempBytes, 0, output, length - state.offset, state.offset)
                System.arraycopy(tempBytes, state.offset, output, 0, length - state.offset)
            }
            // Reversal runs after rotation, so the two steps apply in that order.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val outputIndex = state.index
                    reversed[outputIndex] = output[length - outputIndex - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1790059886]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                    44 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    View.MeasureSpec.getSize(0).toChar(),
                                    ExpandableListView.getPackedPositionGroup(0L)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[1790059886] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                }
                slotIndex = (slotSeed + 87) % 128
                output = reversed
            }
            return String(output)
        }
    }

    /**
     * Fragments implement this to take part in back handling. onBackPressed returns true when the
     * fragment has consumed the press.
     */
    interface OnBackPressedListener {
        fun isBackPressEnabled(): Boolean

        fun onBackPressed(): Boolean
    }

    @JvmOverloads
    fun addFragment(fragment: Fragment, addToBackStack: Boolean, resourceId: Int, fragmentTag: String? = null) {
        // Does nothing once the activity is finishing.
        if (!isFinishing) {
            // The fragment to hide is always read from R.id.fragment_container, whatever
            // resourceId is given, so a fragment is hidden only when the new one goes into that
            // container.
            val topFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // A null or empty tag adds the fragment untagged, so findFragmentByTag cannot find it
            // later.
            if (TextUtils.isEmpty(fragmentTag)) {
                fragmentTransaction.add(resourceId, fragment)
            } else {
                fragmentTransaction.add(resourceId, fragment, fragmentTag)
            }
            if (topFragment != null) {
                // A CardOwnerVerificationFragment is hidden without animation; any other top
                // fragment is hidden with the vsu animations, which are set before hide() so that
                // they apply to it.
                if (topFragment is CardOwnerVerificationFragment) {
                    fragmentTransaction.setCustomAnimations(0, 0)
                    fragmentTransaction.hide(topFragment)
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.vsu_slide_in_right, R.anim.vsu_delay_idle_hide)
                    fragmentTransaction.hide(topFragment)
                    guardIndex = (guardValue + 41) % 128
                }
            }
            val finalTransaction: FragmentTransaction
            // The back stack entry is named after the fragment's simple class name, so repeated
            // fragments of one class share that name.
            if (addToBackStack) {
                val counter = guardValue + 73
                guardIndex = counter % 128
                if (counter % 2 == 0) {
                    finalTransaction = fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
                    64 / 0
                } else {
                    finalTransaction = fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
                }
            } else {
                finalTransaction = fragmentTransaction.disallowAddToBackStack()
            }
            // commit() is asynchronous, so the fragment becomes attached only when the main thread
            // runs the transaction.
            finalTransaction.commit()
        }
    }

    /**
     * Relies on the layout set in onCreate containing R.id.vsuLeftNavigation; without it,
     * setSupportActionBar receives null.
     */
    public override fun onStart() {
        val counter = guardValue + 45
        guardIndex = counter % 128
        if (counter % 2 == 0) {
            super.onStart()
            window.decorView.systemUiVisibility = 12427
            setSupportActionBar(findViewById<Toolbar>(R.id.vsuLeftNavigation))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            super.onStart()
            window.decorView.systemUiVisibility = 8192
            setSupportActionBar(findViewById<Toolbar>(R.id.vsuLeftNavigation))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Whether the title is shown depends on the parity of guardIndex + 85.
        val actionBar = supportActionBar
        if (actionBar != null) {
            val next = guardIndex + 85
            guardValue = next % 128
            if (next % 2 != 0) {
                actionBar.setDisplayShowTitleEnabled(true)
                return
            }
            actionBar.setDisplayShowTitleEnabled(false)
            return
        }
        val next = guardIndex + 25
        guardValue = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The content view must be set here, before onStart looks up the toolbar and addFragment or
     * onBackPressed look up R.id.fragment_container.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val counter = guardValue + 35
        guardIndex = counter % 128
        if (counter % 2 == 0) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.vsu_activity_base)
            55 / 0
        } else {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.vsu_activity_base)
        }
        val next = guardIndex + 81
        guardValue = next % 128
        if (next % 2 != 0) {
            38 / 0
        }
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so it gets the same keyboard hiding and
     * fragment handling as the back key, and always reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        guardIndex = (guardValue + 113) % 128
        onBackPressed()
        val counter = guardValue + 35
        guardIndex = counter % 128
        if (counter % 2 == 0) {
            80 / 0
        }
        return true
    }

    /**
     * Raw event coordinates are screen-based, matching the rectangle from getGlobalVisibleRect, so
     * the test works wherever the field is laid out.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val counterBase = guardValue
        guardIndex = (counterBase + 35) % 128
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val focusView = currentFocus
                if (focusView is CoreEditText) {
                    val rect = Rect()
                    val view: View = focusView
                    view.getGlobalVisibleRect(rect)
                    if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        guardValue = (guardIndex + 97) % 128
                        // Focus is cleared before the keyboard is hidden, using the cleared view's
                        // window token.
                        view.clearFocus()
                        val rotation = 6 - ImageFormat.getBitsPerPixel(0)
                        val length = android.os.Process.getGidForName("") + 13
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val base = 187 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                        (getSystemService(unscramble(true, rotation, length, "", base).intern()) as InputMethodManager)
                                .hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
        } else {
            guardIndex = (counterBase + 81) % 128
        }
        // The event is always forwarded to super, so a touch that dismisses the keyboard still
        // reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs on each key, touch or trackball event dispatched to the activity; the SDK callback is
     * invoked only when one is configured.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        val reportUserInteraction = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.reportUserInteraction
        if (reportUserInteraction != null) {
            guardValue = (guardIndex + 11) % 128
            reportUserInteraction()
            return
        }
        guardIndex = (guardValue + 109) % 128
    }

    /**
     * The keyboard is hidden first, so it never stays open after the activity finishes or a
     * fragment is popped.
     */
    override fun onBackPressed() {
        guardValue = (guardIndex + 77) % 128
        val rotation = android.os.Process.getGidForName("") + 8
        val length = TextUtils.getOffsetAfter("", 0) + 12
        val base = 186 - Color.argb(0, 0, 0, 0)
        // The system service is cast straight to InputMethodManager, so a mismatched service name
        // throws ClassCastException.
        val inputMethodManager = getSystemService(unscramble(true, rotation, length, "", base).intern()) as InputMethodManager
        if (inputMethodManager.isActive) {
            guardValue = (guardIndex + 45) % 128
            inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
        }
        val topFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // With exactly one back stack entry, the activity finishes instead of popping, so the
        // container is never left empty. With zero entries, the press falls through to the
        // listener and then to super.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
            return
        }
        if (topFragment is OnBackPressedListener) {
            guardValue = (guardIndex + 17) % 128
            // A fragment whose back press is disabled blocks the press entirely; one that returns
            // true from onBackPressed has handled it. Only otherwise does super pop the stack or
            // finish.
            if (!topFragment.isBackPressEnabled() || topFragment.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Every resource lookup made through this activity, including those made while it is created,
     * goes through the font-scale limiting wrapper, so layouts see a capped text scale.
     */
    override fun getResources(): Resources {
        guardIndex = (guardValue + 115) % 128
        val resourcesWithLimitedFontScale = VisaInAppUICoreUtils.getResourcesWithLimitedFontScale(super.getResources(), this)
        val counter = guardIndex + 89
        guardValue = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return resourcesWithLimitedFontScale
    }
}
