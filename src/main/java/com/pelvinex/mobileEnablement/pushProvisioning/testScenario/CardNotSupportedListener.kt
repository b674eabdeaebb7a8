package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState4
import java.lang.reflect.Method

@Suppress("RedundantModalityModifier")
internal open class CardNotSupportedListener(
	listener: VisaPushProvisioningListener,
	code: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision
) : BaseProvisioningListener(listener, code) {
	/**
	 * The decoded string for the selected wallet code.
	 */
	private var text: String = when (code) {
		VPSupportedWalletCode.GooglePayPushProvision ->
			decryptString("", 292 - MotionEvent.axisFromString("")).intern()
		VPSupportedWalletCode.SamsungPayPushProvision ->
			decryptString("", 34981 - TextUtils.indexOf("", "")).intern()
		else -> decryptString(
			"",
			32993 - (ViewConfiguration.getTapTimeout() shr 16)
		).intern()
	}

	/*
	 * Returns the decrypted string for the selected wallet code
	 * @return String
	 */
	override fun walletName(): String {
		val step = index + 101
		prevState = step % 128
		if (step % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
		return text
	}

	companion object {
		/**
		 * Rolling state counter, updated while strings are decoded.
		 */
		private var lastState = 0

		/**
		 * Rolling state counter, updated while strings are decoded.
		 */
		private var nextState = 1

		/**
		 * Rolling state counter, updated when the text is read.
		 */
		private var prevState = 0

		/**
		 * Rolling state counter, read when the text is read.
		 */
		private var index = 1

		/**
		 * The key for our XOR encryption.
		 */
		private const val xorKey = 131656165972597482L

		/**
		 * Decrypts a string using the supplied key. Each character is mixed through a reflected helper
		 * and then xor-ed with [xorKey].
		 *
		 * @param encryptedString: The string that is being decrypted.
		 * @param encryptKey: The key used to decrypt 'encryptedString'
		 *
		 * @return The original string.
		 */
		private fun decryptString(encryptedString: String, encryptKey: Int): String {
			val step = nextState + 53
			lastState = step % 128
			if (step % 2 != 0) {
				encryptedString.toCharArray()
				throw NullPointerException()
			}

			// Decrypts the provision text
			val registerBlockCode = encryptedString.toCharArray()
			val decodeState4 = DecodeState4()
			decodeState4.key = encryptKey
			val decodedLongArray = LongArray(registerBlockCode.size)
			decodeState4.index = 0

			// Xor decryption occurs here
			while (decodeState4.index < registerBlockCode.size) {
				val xorCtr = decodeState4.index
				val registerBlockCodePoint = registerBlockCode[xorCtr].code
				val methods = ReflectionCache.methods
				val mixed = try {
					var method = methods[1822586608]
					if (method == null) {
						val tapTimeout = ViewConfiguration.getTapTimeout() shr 16
						val size = 49 - View.resolveSize(0, 0)
						val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
						method = (ReflectionCache.loadClass(
							tapTimeout,
							size,
							((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 5569).toChar()
						) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
						methods[1822586608] = method
					}
					(method as Method).invoke(null, registerBlockCodePoint, decodeState4, decodeState4) as Long
				} catch (e: Throwable) {
					throw e.cause ?: e
				}

				decodedLongArray[xorCtr] = mixed xor (xorKey xor 0x2DD2_80B5_96C7_3544)

				try {
					var method = methods[-1493961766]
					if (method == null) {
						method = (ReflectionCache.loadClass(
							ViewConfiguration.getScrollBarSize() shr 8,
							KeyEvent.getModifierMetaStateMask().toByte() + 50,
							(5568 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
						) as Class<*>).getMethod("", Any::class.java, Any::class.java)
						methods[-1493961766] = method
					}
					(method as Method).invoke(null, decodeState4, decodeState4)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}

			// Reset the xorCtr to decrypt the string
			val cStringBlockArray = CharArray(registerBlockCode.size)
			decodeState4.index = 0
			nextState = (lastState + 5) % 128

			while (decodeState4.index < registerBlockCode.size) {
				val blockCtr = decodeState4.index
				cStringBlockArray[blockCtr] = decodedLongArray[blockCtr].toInt().toChar()
				try {
					val methods = ReflectionCache.methods
					var method = methods[-1493961766]
					if (method == null) {
						val offsetAfter = TextUtils.getOffsetAfter("", 0)
						val size = (ViewConfiguration.getScrollBarSize() shr 8) + 49
						val length = PointF.length(0.0f, 0.0f)
						method = (ReflectionCache.loadClass(
							offsetAfter,
							size,
							((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 5569).toChar()
						) as Class<*>).getMethod("", Any::class.java, Any::class.java)
						methods[-1493961766] = method
					}
					(method as Method).invoke(null, decodeState4, decodeState4)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}

			// Return the provision text
			return String(cStringBlockArray)
		}
	}
}
