/*
 * Wraps a VPUpdateTokenStatusListener so that each token-status result reaches the wrapped
 * listener as a success. A failure is logged with its code and description and then dropped; a
 * success is logged and passed on as a success. Both overrides go through notifySuccess, the only
 * call into the wrapped listener. The companion keeps its own stateSlot and stateIndex counters
 * and a tag string, which decodeString builds once at class initialisation after initChars fills
 * the character table.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.statusUpdate

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings

import java.lang.reflect.Method

/**
 * walletCode may be null and is read on every call, so reassigning it changes the wallet name in
 * later log lines.
 */
internal class SuccessTokenStatusListener(
	listener: VPUpdateTokenStatusListener,
	@JvmField var walletCode: VPSupportedWalletCode?,
) : TokenStatusBase(listener) {
	/**
	 * The wrapped listener gets updateTokenStatusSuccess with the same response object; the error
	 * goes no further than the log line.
	 */
	override fun updateTokenStatusFailure(digitizationResponseWithTsp: VisaPushProvisioningInterface, error: VPError) {
		stateIndex = (stateSlot + 29) % 128
		val current = ConfigStrings.lookupName(walletCode)
		ConfigStrings.printMessage(
			"$statusTag updateTokenStatus:  replaced error  " +
				"$current ${error.code} " +
				"${error.description}  with success  ${ConfigStrings.lookupName(walletCode)}",
		)

		notifySuccess(digitizationResponseWithTsp)
		val next = stateSlot + 31
		stateIndex = next % 128
		if (next % 2 == 0) {
			throw NullPointerException()
		}
	}

	/**
	 * The outcome is unchanged here, but it is still logged, so the log records every call that
	 * passed through this wrapper.
	 */
	override fun updateTokenStatusSuccess(digitizationResponseWithTsp: VisaPushProvisioningInterface) {
		stateSlot = (stateIndex + 7) % 128
		ConfigStrings.printMessage(
			"$statusTag updateTokenStatus:  replaced success  " +
				"${ConfigStrings.lookupName(walletCode)}  with success  ${ConfigStrings.lookupName(walletCode)}",
		)

		notifySuccess(digitizationResponseWithTsp)
		stateIndex = (stateSlot + 21) % 128
	}

	/**
	 * Each override calls this exactly once, so one call into the wrapper produces at most one
	 * success notification.
	 */
	private fun notifySuccess(digitizationResponseWithTsp: VisaPushProvisioningInterface) {
		stateIndex = (stateSlot + 25) % 128
		listener().updateTokenStatusSuccess(
			digitizationResponseWithTsp,
		)
		val next = stateSlot + 29
		stateIndex = next % 128
		if (next % 2 == 0) {
			throw NullPointerException()
		}
	}

	companion object {

		private var decodeState = 0
		private var decodeIndex = 1

		private var encodedChars: CharArray? = null

		/**
		 * These are separate from the counters in ErrorTokenStatusListener and start from
		 * different values; all instances of this class share them.
		 */
		private var stateSlot = 0
		private var stateIndex = 1

		private val statusTag: String

		/**
		 * initChars must run before decodeString, because decodeString reads encodedChars; the
		 * result comes back through out[0].
		 */
		init {
			initChars()
			val out = arrayOfNulls<Any>(1)
			decodeString(intArrayOf(), "", true, out)
			statusTag = (out[0] as String).intern()
			stateIndex = (stateSlot + 99) % 128
		}

		@JvmStatic
		fun initChars() {
			encodedChars = "".toCharArray()
		}

		// Rebuilds a string from the character table into out[0], using reflectively resolved char transforms.
		private fun decodeString(seed: IntArray, flags: String?, reverse: Boolean, out: Array<Any?>) = runCatching {
			// Both listener classes use the same ReflectionCache.methodCache with these same keys,
			// so a Method resolved by either class is reused by the other.
			val stepKey = -2034608640
			val plainMixKey = 1908585858
			val flaggedMixKey = -1498877757
			val charKey = 880768612
			// flagBytes stays null when flags is null, which skips the mixing stage below.
			var flagBytes: ByteArray? = null
			if (flags != null) {
				val entry = decodeIndex + 79
				decodeState = entry % 128
				if (entry % 2 != 0) {
					flags.toByteArray(Charsets.ISO_8859_1)
					throw NullPointerException()
				}
				flagBytes = flags.toByteArray(Charsets.ISO_8859_1)
			}
			val metaEnState = DecodeState()
			// seed holds the start offset, the length, the subtracted amount and the rotation
			// count, in that order.
			val seedParam1: Int = seed[0]
			val seedParam2: Int = seed[1]
			val seedParam3: Int = seed[2]
			val seedParam4: Int = seed[3]

			val intType = Int::class.javaPrimitiveType

			var sourceChars = encodedChars
			if (sourceChars != null) {
				decodeIndex = (decodeState + 35) % 128
				val arrayFiled = CharArray(sourceChars.size)
				for (idx in arrayFiled.indices) {
					val cache = ReflectionCache.methodCache
					var method = cache[charKey]
					if (method == null) {
						method = (ReflectionCache.resolveClass(
							KeyEvent.keyCodeFromString(""),
							-16777167 - Color.rgb(0, 0, 0),
							(5569 - Color.red(0)).toChar(),
						) as Class<*>).getMethod("", intType)
						cache[charKey] = method
					}
					// Every char is mapped through the single cached one-int method, which is
					// resolved on the first iteration only.
					arrayFiled[idx] = (method as Method).invoke(null, sourceChars[idx].code) as Char
				}
				sourceChars = arrayFiled
			}

			var metaChars = CharArray(seedParam2)

			// Throws if seedParam1 + seedParam2 runs past the end of the converted table.
			System.arraycopy(sourceChars, seedParam1, metaChars, 0, seedParam2)

			if (flagBytes != null) {
				decodeState = (decodeIndex + 95) % 128
				val output = CharArray(seedParam2)
				metaEnState.index = 0
				var last = '\u0000'
				while (metaEnState.index < seedParam2) {
					val pos = metaEnState.index
					val branch = decodeState + 3
					decodeIndex = branch % 128
					// A byte of 0 counts as flagged when decodeState + 3 is even, and a byte of 1
					// when it is odd.
					val flagged = if (branch % 2 == 0) flagBytes[pos] == 0.toByte() else flagBytes[pos] == 1.toByte()
					val code = metaChars[pos]
					if (flagged) {
						val cache = ReflectionCache.methodCache
						var method = cache[flaggedMixKey]
						if (method == null) {
							method = (ReflectionCache.resolveClass(
								ViewConfiguration.getTouchSlop() shr 8,
								Color.rgb(0, 0, 0) + 16777265,
								(KeyEvent.normalizeMetaState(0) + 5569).toChar(),
							) as Class<*>).getMethod("", intType, intType)
							cache[flaggedMixKey] = method
						}
						output[pos] = (method as Method).invoke(null, code.code, last.code) as Char
					} else {
						val cache = ReflectionCache.methodCache
						var method = cache[plainMixKey]
						if (method == null) {
							val minVolume = AudioTrack.getMinVolume()
							method = (ReflectionCache.resolveClass(
								if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
								48 - MotionEvent.axisFromString(""),
								((ViewConfiguration.getEdgeSlop() shr 16) + 5569).toChar(),
							) as Class<*>).getMethod("", intType, intType)
							cache[plainMixKey] = method
						}
						output[pos] = (method as Method).invoke(null, code.code, last.code) as Char
					}
					// Each output char becomes the previous-char input for the next position. The
					// step method has to advance metaEnState.index, because the loop body never
					// does.
					last = output[metaEnState.index]
					val cache = ReflectionCache.methodCache
					var stepMethod = cache[stepKey]
					if (stepMethod == null) {
						stepMethod = (ReflectionCache.resolveClass(
							ImageFormat.getBitsPerPixel(0) + 1,
							49 - Color.green(0),
							(5568 - TextUtils.indexOf("", '0')).toChar(),
						) as Class<*>).getMethod("", Any::class.java, Any::class.java)
						cache[stepKey] = stepMethod
					}
					(stepMethod as Method).invoke(null, metaEnState, metaEnState)
				}
				metaChars = output
			}

			// Moves the first seedParam4 chars to the end; with length 4 and seedParam4 1, "abcd"
			// becomes "bcda".
			if (seedParam4 > 0) {
				val pWord = CharArray(seedParam2)
				System.arraycopy(metaChars, 0, pWord, 0, seedParam2)
				val salt = seedParam2 - seedParam4
				System.arraycopy(pWord, 0, metaChars, salt, seedParam4)
				System.arraycopy(pWord, seedParam4, metaChars, 0, salt)
			}

			// Continuing that example, "bcda" reverses to "adcb".
			if (reverse) {
				decodeIndex = (decodeState + 93) % 128
				val reversed = CharArray(seedParam2)
				metaEnState.index = 0
				while (metaEnState.index < seedParam2) {
					decodeIndex = (decodeState + 21) % 128
					reversed[metaEnState.index] = metaChars[seedParam2 - metaEnState.index - 1]
					metaEnState.index++
				}
				metaChars = reversed
			}

			// Subtracts seed[2] from each char, so seed[2] 1 turns "b" into "a".
			if (seedParam3 > 0) {
				metaEnState.index = 0
				while (true) {
					if (metaEnState.index >= seedParam2) {
						break
					}
					metaChars[metaEnState.index] = metaChars[metaEnState.index] - seed[2]
					metaEnState.index++
				}
			}

			val decoded = String(metaChars)
			val exit = decodeState + 107
			decodeIndex = exit % 128
			if (exit % 2 == 0) {
				throw ArithmeticException("/ by zero")
			}
			// out[0] is written only after every stage has run, so on any failure it keeps its
			// earlier value.
			out[0] = decoded
		}.getOrElse {
			// Rethrows the cause when there is one, so a failure inside an invoked method surfaces
			// as itself rather than inside its reflection wrapper.
			throw it.cause ?: it
		}
	}
}
