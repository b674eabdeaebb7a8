/*
 * Supplies a wallet name for BaseProvisioningListener. The name is picked once per instance by
 * wallet code and stored in value, and walletName returns it. The companion's decryptString first
 * decodes tableText into a local table and derives the grid width from bounds, using one cached
 * reflective method for both. It then decodes the input pair by pair with row and column rules,
 * using a DecodeState3 as scratch state, and finishes with an xor pass over every char. inbounds,
 * outbounds, offsetY and provisionTextIndex are class-wide counters shared by all instances.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3
import java.lang.reflect.Method

@Suppress("RedundantModalityModifier")
internal class ProvisioningFailedListener(
	listener: VisaPushProvisioningListener,
	code: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision
) : BaseProvisioningListener(listener, code) {
	/**
	 * The decoded string for the selected wallet code.
	 */
	private var value: String = when (code) {
		// Each wallet code passes its own decoded length and shift to decryptString.
		// VCEHPushProvision and every other code each get their own pair too.
		VPSupportedWalletCode.GooglePayPushProvision ->
			decryptString(
				"",
				45 - (ViewConfiguration.getLongPressTimeout() shr 16),
				(ImageFormat.getBitsPerPixel(0) + 1).toByte()
			).intern()
		VPSupportedWalletCode.SamsungPayPushProvision -> {
			val maxVolume = AudioTrack.getMaxVolume()
			// The sign of the maximum volume, added to 45, gives the length; AudioTrack reports a
			// positive maximum, so the length becomes 46.
			val length = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 45
			val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
			// The sign (-1, 0 or 1) of the packed list position, added to 73, becomes the shift
			// applied to unpaired chars.
			val offset = ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 73).toByte()
			decryptString("", length, offset).intern()
		}
		VPSupportedWalletCode.VCEHPushProvision ->
			decryptString("", 42 - Color.green(0), (37 - TextUtils.lastIndexOf("", '0')).toByte()).intern()
		else -> {
			val threadTime = SystemClock.currentThreadTimeMillis()
			decryptString(
				"",
				50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
				(32 - View.resolveSizeAndState(0, 0, 0)).toByte()
			).intern()
		}
	}

	/**
	 * Returns the string fixed at construction. Repeated calls never decode again.
	 */
	override fun walletName(): String {
		val step = offsetY + 77
		val result = value
		provisionTextIndex = step % 128
		if (step % 2 == 0) {
			throw NullPointerException()
		}
		return result
	}

	companion object {
		/**
		 * The encoded substitution table. Decoded into a local copy on every call.
		 */
		private var tableText: CharArray = CharArray(0)

		/**
		 * Rolling state counter, read when the text is read.
		 */
		private var offsetY = 0

		/**
		 * The encoded width of the substitution table.
		 */
		private var bounds = '㰕'

		/**
		 * Rolling state counter, updated while strings are decoded.
		 */
		private var inbounds = 0

		/**
		 * Rolling state counter, updated while strings are decoded.
		 */
		private var outbounds = 1

		/**
		 * Rolling state counter, updated when the text is read.
		 */
		private var provisionTextIndex = 1

		/**
		 * String decryption by a pair-wise table substitution followed by an xor pass.
		 *
		 * @param encryptedString: The string that is being decrypted.
		 * @param encryptInt     : The length of the decrypted string
		 * @param encryptByte    : The offset subtracted from characters that are not substituted
		 *
		 * @return The original string.
		 */
		private fun decryptString(
			encryptedString: String,
			encryptInt: Int,
			encryptByte: Byte
		): String {
			var step = (outbounds + 27) % 128
			inbounds = step
			step += 31
			outbounds = step % 128
			if (step % 2 == 0) {
				encryptedString.toCharArray()
				throw NullPointerException()
			}
			val encrypted = encryptedString.toCharArray()
			val decodeState3 = DecodeState3()
			// The table is decoded into a fresh array on each call, so tableText itself is never
			// changed.
			var table = tableText
			val intType = Int::class.javaPrimitiveType

			// Decode the substitution table into a local copy
			val decodedTable = CharArray(table.size)
			outbounds = (inbounds + 91) % 128
			var tableIndex = 0
			while (tableIndex < table.size) {
				val tableStep = outbounds + 33
				inbounds = tableStep % 128
				if (tableStep % 2 != 0) {
					val tableChar = table[tableIndex]
					val decoded = try {
						val methods = ReflectionCache.methods
						var method = methods[881006940]
						if (method == null) {
							val alpha = Color.alpha(0)
							val scrollFriction = ViewConfiguration.getScrollFriction()
							method = (ReflectionCache.loadClass(
								alpha,
								(if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 48,
								(TextUtils.indexOf("", "", 0, 0) + 5569).toChar()
							) as Class<*>).getMethod("", intType)
							methods[881006940] = method
						}
						(method as Method).invoke(null, tableChar.code) as Char
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
					decodedTable[tableIndex] = decoded
					tableIndex = 0
					continue
				}
				// Each table char goes through a cached one-int method under key 881006940. The
				// same method decodes bounds below, so the table and its width share one
				// transform.
				val tableChar = table[tableIndex]
				val decoded = try {
					val methods = ReflectionCache.methods
					var method = methods[881006940]
					if (method == null) {
						val start = -1 - TextUtils.indexOf("", '0', 0)
						val threadTime = SystemClock.currentThreadTimeMillis()
						val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
						method = (ReflectionCache.loadClass(
							start,
							50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
							((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 5568).toChar()
						) as Class<*>).getMethod("", intType)
						methods[881006940] = method
					}
					(method as Method).invoke(null, tableChar.code) as Char
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
				decodedTable[tableIndex] = decoded
				tableIndex++
			}
			table = decodedTable

			val boundsChar = bounds
			// tableWidth is the side of the grid: the cell at row r and column c sits at index r *
			// tableWidth + c. For example, width 5, row 2 and column 3 give index 13.
			val tableWidth = try {
				val methods = ReflectionCache.methods
				var method = methods[881006940]
				if (method == null) {
					method = (ReflectionCache.loadClass(
						Color.green(0),
						49 - (ViewConfiguration.getWindowTouchSlop() shr 8),
						(5569 - Color.blue(0)).toChar()
					) as Class<*>).getMethod("", intType)
					methods[881006940] = method
				}
				((method as Method).invoke(null, boundsChar.code) as Char).code
			} catch (e: Throwable) {
				throw e.cause ?: e
			}

			// The output length comes from encryptInt, not from the input, so encryptedString must
			// hold at least encryptInt chars.
			val tail = CharArray(encryptInt)
			val pairedLength: Int
			// An odd trailing character is only shifted
			if (encryptInt % 2 != 0) {
				// For example, encryptInt 45 pairs chars 0 to 43 and only shifts char 44 by
				// encryptByte.
				pairedLength = encryptInt - 1
				tail[pairedLength] = (encrypted[pairedLength].code - encryptByte).toChar()
			} else {
				pairedLength = encryptInt
			}

			// More than one item: decode the characters in pairs through the table
			if (pairedLength > 1) {
				val pairStep = inbounds + 23
				outbounds = pairStep % 128
				if (pairStep % 2 == 0) {
					decodeState3.position = 1
				} else {
					decodeState3.position = 0
				}
				while (decodeState3.position < pairedLength) {
					val position = decodeState3.position
					val first = encrypted[position]
					decodeState3.first = first
					val second = encrypted[position + 1]
					decodeState3.second = second
					// Two identical chars are not looked up in the table; both are just shifted
					// down by encryptByte.
					if (first == second) {
						tail[position] = (first.code - encryptByte).toChar()
						tail[position + 1] = (second.code - encryptByte).toChar()
					} else {
						val methods = ReflectionCache.methods
						// The cached method receives the shared state and the width and returns a
						// code. The branches below then read firstRow, firstColumn, secondRow and
						// secondColumn from the state.
						val pairCode = try {
							var method = methods[1535502173]
							if (method == null) {
								val flingVelocity = ViewConfiguration.getMaximumFlingVelocity() shr 16
								val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
								val decoderClass = ReflectionCache.loadClass(
									flingVelocity,
									(if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 50,
									(TextUtils.getTrimmedLength("") + 5569).toChar()
								) as Class<*>
								val objectType = Any::class.java
								method = decoderClass.getMethod(
									"",
									objectType, objectType, intType, objectType, objectType, intType,
									objectType, objectType, intType, objectType, objectType, intType, objectType
								)
								methods[1535502173] = method
							}
							(method as Method).invoke(
								null,
								decodeState3, decodeState3, tableWidth, decodeState3, decodeState3, tableWidth,
								decodeState3, decodeState3, tableWidth, decodeState3, decodeState3, tableWidth, decodeState3
							) as Int
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						val secondColumn = decodeState3.secondColumn
						// When the code equals secondColumn, a second reflective call gives the
						// first output's table index directly. The second output comes from the
						// second cell's row and column.
						if (pairCode == secondColumn) {
							val shiftedIndex = try {
								var method = methods[-709142630]
								if (method == null) {
									val trimmedLength = TextUtils.getTrimmedLength("")
									val scrollFriction = ViewConfiguration.getScrollFriction()
									val scrollFriction1 = ViewConfiguration.getScrollFriction()
									val decoderClass = ReflectionCache.loadClass(
										trimmedLength,
										50 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
										(5570 - (if (scrollFriction1 > 0.0f) 1 else if (scrollFriction1 == 0.0f) 0 else -1)).toChar()
									) as Class<*>
									val objectType = Any::class.java
									method = decoderClass.getMethod(
										"",
										objectType, objectType, intType, intType, objectType, objectType,
										intType, intType, objectType, intType, objectType
									)
									methods[-709142630] = method
								}
								(method as Method).invoke(
									null,
									decodeState3, decodeState3, tableWidth, tableWidth, decodeState3, decodeState3,
									tableWidth, tableWidth, decodeState3, tableWidth, decodeState3
								) as Int
							} catch (e: Throwable) {
								throw e.cause ?: e
							}
							val secondIndex = decodeState3.secondRow * tableWidth + decodeState3.secondColumn
							val target = decodeState3.position
							tail[target] = table[shiftedIndex]
							tail[target + 1] = table[secondIndex]
						} else {
							val firstRow = decodeState3.firstRow
							val secondRow = decodeState3.secondRow
							if (firstRow == secondRow) {
								// Same row: step both columns back by one
								val firstColumn = (decodeState3.firstColumn + tableWidth - 1) % tableWidth
								decodeState3.firstColumn = firstColumn
								val newSecondColumn = (secondColumn + tableWidth - 1) % tableWidth
								decodeState3.secondColumn = newSecondColumn
								val target = decodeState3.position
								tail[target] = table[firstRow * tableWidth + firstColumn]
								tail[target + 1] = table[secondRow * tableWidth + newSecondColumn]
							} else {
								// Different rows and columns: swap the columns
								val secondIndex = secondRow * tableWidth + decodeState3.firstColumn
								val target = decodeState3.position
								tail[target] = table[firstRow * tableWidth + secondColumn]
								tail[target + 1] = table[secondIndex]
							}
						}
					}
					// Moves one whole pair forward; pairedLength is even, so position lands
					// exactly on it.
					decodeState3.position += 2
				}
			}

			var charIndex = 0
			while (charIndex < encryptInt) {
				val xorStep = inbounds + 69
				outbounds = xorStep % 128
				if (xorStep % 2 == 0) {
					tail[charIndex] = (tail[charIndex].code xor 0x704D).toChar()
					charIndex += 78
					continue
				}
				// Every char, including an odd trailing one, is xored with a fixed constant before
				// the string is built.
				tail[charIndex] = (tail[charIndex].code xor 0x359A).toChar()
				charIndex++
			}

			return String(tail)
		}
	}
}
