/*
 * Wraps a VPUpdateTokenStatusListener so that each token-status result, whether failure or
 * success, reaches the wrapped listener as a failure built from
 * VPErrorType.TLCMInvalidOperationInput. Each override first logs the original outcome and the
 * substitute error through ConfigStrings.printMessage, then calls reportFailure, which is the only
 * place the wrapped listener is reached. The companion holds the counters stateSlot and
 * stateIndex, which every call rewrites modulo 128, and a tag string that decodeString builds once
 * from the encodedChars table at class initialisation. initChars has to fill the table before
 * decodeString reads it, which the static init block does in that order.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.statusUpdate

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorFactory

import java.lang.reflect.Method

/**
 * walletCode is mutable and is read on every call, so reassigning it changes the wallet name in
 * all later log lines; it may be null and is passed to ConfigStrings.lookupName unchanged.
 */
internal class ErrorTokenStatusListener(
	listener: VPUpdateTokenStatusListener,
	@JvmField var walletCode: VPSupportedWalletCode?,
) : TokenStatusBase(listener) {
	/**
	 * The incoming error is used only in the log text, where its code and description appear
	 * beside the substitute; the wrapped listener never receives it.
	 */
	override fun updateTokenStatusFailure(digitizationResponseWithTsp: VisaPushProvisioningInterface, error: VPError) {
		stateSlot = (stateIndex + 35) % 128
		val current = ConfigStrings.lookupName(walletCode)
		ConfigStrings.printMessage(
			"$statusTag updateTokenStatus:  replaced error  " +
				"$current ${error.code} ${error.description}" +
				"  with error  ${ConfigStrings.lookupName(walletCode)}" +
				" ${VPErrorType.TLCMInvalidOperationInput.code}" +
				" ${VPErrorType.TLCMInvalidOperationInput.description}"
		)

		// Forwarding comes after logging, so the replacement is already logged even if the wrapped
		// listener throws.
		reportFailure(digitizationResponseWithTsp)
		val next = stateIndex + 101
		// Taking the counter modulo 128 keeps it within 0..127; for example, stateIndex 30 gives
		// next 131 and stateSlot 3.
		stateSlot = next % 128
		if (next % 2 == 0) {
			throw NullPointerException()
		}
	}

	/**
	 * A success has no VPError, so the log line names only the wallet before the substitute error,
	 * and the caller still receives a failure.
	 */
	override fun updateTokenStatusSuccess(digitizationResponseWithTsp: VisaPushProvisioningInterface) {
		stateSlot = (stateIndex + 69) % 128
		val current = ConfigStrings.lookupName(walletCode)
		ConfigStrings.printMessage(
			"$statusTag updateTokenStatus:  replaced success  " +
				"$current  with error  ${ConfigStrings.lookupName(walletCode)}" +
				" ${VPErrorType.TLCMInvalidOperationInput.code}" +
				" ${VPErrorType.TLCMInvalidOperationInput.description}"
		)

		reportFailure(digitizationResponseWithTsp)
		val next = stateIndex + 47
		stateSlot = next % 128
		if (next % 2 == 0) {
			throw NullPointerException()
		}
	}

	/**
	 * Both branches make the same call, so the parity of stateIndex + 1 decides only which branch
	 * runs. The wrapped listener, taken from listener() in TokenStatusBase, always gets a fresh
	 * TLCMInvalidOperationInput error from ErrorFactory.
	 */
	private fun reportFailure(digitizationResponseWithTsp: VisaPushProvisioningInterface) {
		val next = stateIndex + 1
		stateSlot = next % 128
		if (next % 2 == 0) {
			listener().updateTokenStatusFailure(
				digitizationResponseWithTsp,
				ErrorFactory.createError(VPErrorType.TLCMInvalidOperationInput)
			)
		} else {
			listener().updateTokenStatusFailure(
				digitizationResponseWithTsp,
				ErrorFactory.createError(VPErrorType.TLCMInvalidOperationInput)
			)
		}
		stateSlot = (stateIndex + 1) % 128
	}

	companion object {
		private var decodeState: Int = 0

		private var decodeIndex: Int = 1

		/**
		 * Stays null until initChars runs; while it is null, decodeString skips its per-character
		 * conversion step.
		 */
		private var encodedChars: CharArray? = null

		/**
		 * These counters live in the companion, so every instance of this class reads and writes
		 * the same two values.
		 */
		private var stateSlot: Int = 1

		private var stateIndex: Int = 0

		/**
		 * Prefixes every log line; it is interned once here, so equal strings share one instance.
		 */
		private val statusTag: String

		init {
			initChars()
			val out = arrayOfNulls<Any>(1)
			decodeString(intArrayOf(), "", true, out)
			statusTag = (out[0] as String).intern()
			val next = stateSlot + 47
			stateIndex = next % 128
			if (next % 2 != 0) {
				throw ArithmeticException("/ by zero")
			}
		}

		@JvmStatic
		fun initChars() {
			encodedChars = charArrayOf()
		}

		// Rebuilds a string from the character table into out[0], using reflectively resolved char transforms.
		private fun decodeString(seed: IntArray, flags: String?, reverse: Boolean, out: Array<Any?>) = runCatching {
			// These keys index ReflectionCache.methodCache, so each reflective Method is resolved
			// on first use and reused afterwards.
			val stepKey = -2034608640
			val plainMixKey = 1908585858
			val flaggedMixKey = -1498877757
			val charKey = 880768612
			val entry = decodeState + 3
			decodeIndex = entry % 128
			if (entry % 2 == 0) {
				throw NullPointerException()
			}
			val flagBytes = flags?.toByteArray(Charsets.ISO_8859_1)

			val metaDecodeState = DecodeState()

			// seed[0] is the start offset into the table, seed[1] the output length, seed[2] the
			// amount subtracted from each char when it is positive, and seed[3] the rotation
			// count; a seed shorter than four entries fails here.
			val seedParam1: Int = seed[0]
			val seedParam2: Int = seed[1]
			val seedParam3: Int = seed[2]
			val seedParam4: Int = seed[3]

			val intType = Int::class.javaPrimitiveType

			var sourceChars = encodedChars
			if (sourceChars != null) {
				// Every table char passes through a static one-int method. It is resolved from a
				// class that resolveClass returns for arguments derived from platform calls, and
				// is then cached under charKey.
				val converted = CharArray(sourceChars.size)
				for (idx in converted.indices) {
					val cache = ReflectionCache.methodCache
					var method = cache[charKey]
					if (method == null) {
						val minVolume = AudioTrack.getMinVolume()
						val uptimeMillis = SystemClock.uptimeMillis()
						val complexToFloat = TypedValue.complexToFloat(0)
						method = (ReflectionCache.resolveClass(
							if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
							50 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
							(5569 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
						) as Class<*>).getMethod("", intType)
						cache[charKey] = method
					}
					converted[idx] = (method as Method).invoke(null, sourceChars[idx].code) as Char
					decodeIndex = (decodeState + 9) % 128
				}
				sourceChars = converted
			}

			var metaChars = CharArray(seedParam2)
			// Throws if seedParam1 + seedParam2 runs past the end of the table.
			System.arraycopy(sourceChars, seedParam1, metaChars, 0, seedParam2)

			// With flags present, each position's byte picks one of two two-int transforms, and
			// both take the previous output char. A change at one position therefore alters every
			// later char.
			if (flagBytes != null) {
				val mixed = CharArray(seedParam2)
				metaDecodeState.index = 0
				var last = '\u0000'
				while (metaDecodeState.index < seedParam2) {
					val pos = metaDecodeState.index
					val branch = decodeState + 95
					decodeIndex = branch % 128
					// Which byte value counts as flagged depends on the parity of decodeState +
					// 95: 0 when it is even, 1 when it is odd.
					val flagged = if (branch % 2 == 0) flagBytes[pos] == 0.toByte() else flagBytes[pos] == 1.toByte()
					val code = metaChars[pos]
					if (flagged) {
						val cache = ReflectionCache.methodCache
						var method = cache[flaggedMixKey]
						if (method == null) {
							method = (ReflectionCache.resolveClass(
								View.resolveSize(0, 0),
								ImageFormat.getBitsPerPixel(0) + 50,
								(View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar(),
							) as Class<*>).getMethod("", intType, intType)
							cache[flaggedMixKey] = method
						}
						mixed[pos] = (method as Method).invoke(null, code.code, last.code) as Char
					} else {
						val cache = ReflectionCache.methodCache
						var method = cache[plainMixKey]
						if (method == null) {
							val start = TextUtils.lastIndexOf("", '0', 0) + 1
							val minVolume = AudioTrack.getMinVolume()
							val minVolume1 = AudioTrack.getMinVolume()
							method = (ReflectionCache.resolveClass(
								start,
								(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 49,
								(5569 - (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1)).toChar(),
							) as Class<*>).getMethod("", intType, intType)
							cache[plainMixKey] = method
						}
						mixed[pos] = (method as Method).invoke(null, code.code, last.code) as Char
					}
					// The loop body never increments index itself; the cached step method, invoked
					// with the state object, has to advance metaDecodeState.index, or the loop
					// does not end.
					last = mixed[metaDecodeState.index]
					val cache = ReflectionCache.methodCache
					var stepMethod = cache[stepKey]
					if (stepMethod == null) {
						stepMethod = (ReflectionCache.resolveClass(
							ViewConfiguration.getPressedStateDuration() shr 16,
							(ViewConfiguration.getScrollBarSize() shr 8) + 49,
							(View.getDefaultSize(0, 0) + 5569).toChar(),
						) as Class<*>).getMethod("", Any::class.java, Any::class.java)
						cache[stepKey] = stepMethod
					}
					(stepMethod as Method).invoke(null, metaDecodeState, metaDecodeState)
				}
				metaChars = mixed
			}

			// Moves the first seedParam4 chars to the end; with length 5 and seedParam4 2, "abcde"
			// becomes "cdeab".
			if (seedParam4 > 0) {
				val pWord = CharArray(seedParam2)
				System.arraycopy(metaChars, 0, pWord, 0, seedParam2)
				val salt = seedParam2 - seedParam4
				System.arraycopy(pWord, 0, metaChars, salt, seedParam4)
				System.arraycopy(pWord, seedParam4, metaChars, 0, salt)
			}

			// Continuing that example, "cdeab" reverses to "baedc".
			if (reverse) {
				val hashedString = CharArray(seedParam2)
				metaDecodeState.index = 0
				while (metaDecodeState.index < seedParam2) {
					decodeIndex = (decodeState + 125) % 128
					hashedString[metaDecodeState.index] = metaChars[seedParam2 - metaDecodeState.index - 1]
					metaDecodeState.index++
				}
				metaChars = hashedString
			}

			// For example, with seed[2] 4, 'e' (101) becomes 'a' (97).
			if (seedParam3 > 0) {
				metaDecodeState.index = 0
				while (metaDecodeState.index < seedParam2) {
					metaChars[metaDecodeState.index] = metaChars[metaDecodeState.index] - seed[2]
					metaDecodeState.index++
				}
			}

			out[0] = String(metaChars)
		}.getOrElse {
			throw it.cause ?: it
		}
	}
}
