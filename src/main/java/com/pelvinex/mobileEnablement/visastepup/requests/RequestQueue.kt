/*
 * Collects step-up handlers for one request and runs them as a chain. addOnce must insert the
 * first handler, after which addHandler appends further ones. runRequests then passes a fresh
 * Bundle through every handler in insertion order and empties the list. Wrong order, an empty
 * queue or a second addOnce each end in an exception instead of a change to the list. The
 * companion's counters and seeds are shared by all instances, and mixChars caches its reflective
 * method lookups in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.visastepup.requests

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDInvalidInputException
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState
import com.pelvinex.mobileEnablement.visastepup.generation.StepUpHandler
import java.lang.reflect.Method

internal class RequestQueue {
  /**
   * Handlers in insertion order; each one receives the request and the Bundle returned by the one
   * before it.
   */
  private val requests = mutableListOf<StepUpHandler<VTDRequest<out VTDCallback>>>()
  /**
   * Set by the first addOnce and never reset, not even when runRequests clears the list, so
   * addOnce succeeds at most once per instance.
   */
  private var started = false

  companion object {
    fun create(): RequestQueue = RequestQueue()
    private const val KEY_MASK = -0x59017cbd62f494dfL
    /**
     * Shared by every RequestQueue; each update reduces with % 128, keeping these counters within
     * 0..127.
     */
    private var mixCounter = 0
    private var nextSlot = 1
    private var seedLong: Long = 0L
    private var seedInt: Int = 0
    private var seedChar: Char = '\u0000'
    private var stateIndex = 0
    private var stateSeed = 1

    /**
     * Runs once, when the companion is first used; stateIndex is still 0, so stateSeed becomes (0
     * + 21) % 128 = 21.
     */
    init {
      initKeys()
      stateSeed = (stateIndex + 21) % 128
    }

    /**
     * Calling it again restores the same three seeds that mixChars folds into every output
     * character.
     */
    @JvmStatic
    fun initKeys() {
      seedLong = -6413544497203156191L
      seedInt = -1660196063
      seedChar = '\ue24f'
    }

    /**
     * Decodes an obfuscated string and stores it in out[0].
     */
    private fun mixChars(
        p: String?,
        seed: Int,
        slot: Char,
        q: String?,
        drift: String?,
        out: Array<Any?>
    ) {
      // When drift is null, k stays null and k!! below throws NullPointerException, so p, q and
      // drift must all be non-null.
      val k = if (drift != null) {
        val step = nextSlot + 125
        mixCounter = step % 128
        val chars = drift.toCharArray()
        if (step % 2 != 0) {
          // throws ArithmeticException on odd steps
          val unused = 56 / 0
        }
        chars
      } else {
        null
      }
      val a = q?.toCharArray()
      val b = if (p != null) {
        nextSlot = (mixCounter + 51) % 128
        p.toCharArray()
      } else {
        null
      }
      val s = DecodeState()
      // Works on copies so k and b keep their values; k2 needs at least one entry for k2[0] and b2
      // at least three for b2[2].
      val k2 = k!!.copyOf()
      val b2 = b!!.copyOf()

      k2[0] = (k2[0].code xor slot.code).toChar()
      b2[2] = (b2[2] + seed)

      // One output character per character of q, so an empty q skips the loop and produces an
      // empty string.
      val r = CharArray(a!!.size)
      s.index = 0
      val intType = Int::class.javaPrimitiveType

      // Each pass fills r[s.index] and moves s.index forward by one; the reflected methods read
      // and update s between these steps.
      while (s.index < a.size) {
        nextSlot = (mixCounter + 109) % 128
        try {
          // Each method is resolved once and stored under a fixed key, so later passes and later
          // calls skip the lookup.
          val cache = ReflectionCache.cache
          var firstIndexMethod = cache[1895122950]
          if (firstIndexMethod == null) {
            firstIndexMethod = (ReflectionCache.resolveClass(
              (ViewConfiguration.getKeyRepeatDelay() shr 16) + 44,
              Color.alpha(0).toChar(),
              View.MeasureSpec.makeMeasureSpec(0, 0)
            ) as Class<*>).getMethod("", Any::class.java)
            cache[1895122950] = firstIndexMethod
          }
          // rot1 and rot2 come from the current state in s and select positions in b2 and k2 for
          // this pass.
          val rot1 = (firstIndexMethod as Method).invoke(null, s) as Int

          var secondIndexMethod = cache[-1765791607]
          if (secondIndexMethod == null) {
            secondIndexMethod = (ReflectionCache.resolveClass(
              (ViewConfiguration.getTouchSlop() shr 8) + 44,
              (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
              ViewConfiguration.getJumpTapTimeout() shr 16
            ) as Class<*>).getMethod("", Any::class.java)
            cache[-1765791607] = secondIndexMethod
          }
          val rot2 = (secondIndexMethod as Method).invoke(null, s) as Int

          val m = k2[s.index % 4].code * 32718
          val y = b2[rot1]
          var stepMethod = cache[-1333149976]
          if (stepMethod == null) {
            val maxVolume = AudioTrack.getMaxVolume()
            stepMethod = (ReflectionCache.resolveClass(
              (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 43,
              View.resolveSizeAndState(0, 0, 0).toChar(),
              ExpandableListView.getPackedPositionChild(0L) + 1
            ) as Class<*>).getMethod("", Any::class.java, intType, intType)
            cache[-1333149976] = stepMethod
          }
          (stepMethod as Method).invoke(null, s, m, y.code)

          val n = k2[rot2].code * 32718
          val x = b2[rot1]
          var mixMethod = cache[-1883696902]
          if (mixMethod == null) {
            mixMethod = (ReflectionCache.resolveClass(
              (ViewConfiguration.getFadingEdgeLength() shr 16) + 44,
              ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
              ViewConfiguration.getPressedStateDuration() shr 16
            ) as Class<*>).getMethod("", intType, intType)
            cache[-1883696902] = mixMethod
          }
          val ch = (mixMethod as Method).invoke(null, n, x.code) as Char

          // Feeding the mixed character and s.value back into b2 and k2 makes each output
          // character depend on every earlier pass.
          b2[rot2] = ch
          val value = s.value
          k2[rot2] = value
          val idx = s.index
          // XOR of s.value, q's character and the three seeds each combined with KEY_MASK; the
          // seedInt and seedChar terms are cut to Int and Char first, and the final toChar() keeps
          // the low 16 bits.
          r[idx] = (value.code.toLong() xor a[idx].code.toLong() xor (seedLong xor KEY_MASK) xor
            (seedInt.toLong() xor KEY_MASK).toInt().toLong() xor
            (seedChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
          s.index = idx + 1
        } catch (e: Throwable) {
          // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown to
          // expose the original exception.
          throw e.cause ?: e
        }

        mixCounter = (nextSlot + 25) % 128
      }
      // Returned through out[0] because the function itself returns Unit.
      out[0] = String(r)
    }
  }

  /**
   * Handlers run in the order they were added, each taking the previous Bundle. If a handler
   * throws, clear() is skipped and the list stays filled. After a successful run the list is empty
   * and started stays true, so neither add method accepts a handler on this instance again.
   */
  suspend fun runRequests(req: VTDRequest<out VTDCallback>) {
    if (requests.isEmpty()) {
      val out = arrayOfNulls<Any>(1)
      mixChars(
        "\u0000\u0000\u0000\u0000",
        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1,
        (KeyEvent.normalizeMetaState(0) + 15632).toChar(),
        "",
        "",
        out
      )
      throw VTDInvalidInputException((out[0] as String).intern())
    }
    var container = Bundle()
    requests.forEach { container = it.invoke(req, container) }
    requests.clear()
  }

  /**
   * Appends only when the list already holds a handler, so addOnce must come first; on an empty
   * list it ends in an exception and adds nothing. Returns this for chaining.
   */
  fun addHandler(handler: StepUpHandler<VTDRequest<out VTDCallback>>): RequestQueue {
    val step = stateSeed + 69
    stateIndex = step % 128
    if (step % 2 != 0) {
      val empty = requests.isEmpty()
      // throws ArithmeticException on odd steps
      val unused = 51 / 0
      if (!empty) {
        requests.add(handler)
        stateIndex = (stateSeed + 61) % 128
        return this
      }
    } else if (!requests.isEmpty()) {
      requests.add(handler)
      stateIndex = (stateSeed + 61) % 128
      return this
    }
    val fraction = TypedValue.complexToFraction(0, 0f, 0f)
    val out = arrayOfNulls<Any>(1)
    mixChars(
      "\u0000\u0000\u0000\u0000",
      1569040044 - (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1),
      (View.getDefaultSize(0, 0) + 57575).toChar(),
      "",
      "",
      out
    )
    throw VTDInvalidInputException((out[0] as String).intern())
  }

  /**
   * Accepts only the first call per instance and places that handler at the head of the list. It
   * also moves the shared stateSeed, for example from 21 to (96 + 87) % 128 = 55. Later calls end
   * in an exception.
   */
  fun addOnce(handler: StepUpHandler<VTDRequest<out VTDCallback>>): RequestQueue {
    val step = stateSeed + 75
    stateIndex = step % 128
    if (step % 2 != 0) {
      throw NullPointerException()
    }
    if (!started) {
      started = true
      requests.add(handler)
      stateSeed = (stateIndex + 87) % 128
      return this
    }
    val out = arrayOfNulls<Any>(1)
    mixChars(
      "\u0000\u0000\u0000\u0000",
      ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1,
      ((Process.myPid() shr 22) + 30327).toChar(),
      "",
      "",
      out
    )
    throw VTDInvalidInputException((out[0] as String).intern())
  }
}
