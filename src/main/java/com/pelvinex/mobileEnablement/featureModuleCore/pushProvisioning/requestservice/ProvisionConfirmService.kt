/*
 * Confirms a card push-provisioning request with a remote service and reports the outcome to a
 * callback. The path runs from handle through confirmAndNotify to the callback. handle logs a
 * message built by decodeString, then passes the request's confirm payload and callback to
 * confirmAndNotify. confirmAndNotify gets a service from confirmService, suspends on the network
 * call and maps the NetworkResult branches to callback calls made on the main context. All
 * instances share the companion counters and table, which every call mutates without
 * synchronization.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.annotation.VisibleForTesting

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.CardProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.error.ErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method

import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.MathUtil

/**
 * Confirm provisioning with the provisioning service
 */
class ProvisionConfirmService : ProvisionHandler<CardProvisioningCallback, ProvisionRequest> {
	/**
	 * The annotation value 2 is VisibleForTesting.PRIVATE. A new service comes from ServiceFactory
	 * on each call, and the cast throws ClassCastException if the factory returns another type.
	 * Worked numbers: starting from seedC = 1, seedA becomes 118, step is 203 and seedC becomes
	 * 75; 203 is odd, so the service is returned.
	 */
	@VisibleForTesting(otherwise = 2)
	fun confirmService(): ConfirmProvisioningService {
		seedA = (seedC + 117) % 128
		val baseService = ServiceFactory.createService(ServiceType.MASTERCARD_CONFIRM_PROVISIONING)
		val service = baseService as ConfirmProvisioningService
		val step = seedA + 85
		seedC = step % 128
		if (step % 2 == 0) throw NullPointerException()
		return service
	}

	/**
	 * Turns one confirm call into exactly one log entry and, for Success or Failure, one callback.
	 */
	private suspend fun confirmAndNotify(
		data: PushProvisioningModels.ConfirmRequest,
		cb: CardProvisioningCallback
	) {
		// Any exception thrown by the call propagates to handle's caller, and the callback is not
		// invoked.
		val response = confirmService().confirmProvisioning(data)
		when (response) {
			is NetworkResult.Success -> {
				Logger.log("MastercardProvisioningStatusService Success: confirmed provision ${response.result}")
				// Both callback paths switch to CoroutineDispatchers.mainContext, so listeners run
				// there rather than on the network coroutine's context.
				CoroutineLauncher.withContext(CoroutineDispatchers.mainContext) {
					// The response holds a single token for the current device with an empty
					// VPDeviceDetail, and both statuses are AlreadyProvisioned.
					cb.onSuccess(VPCardProvisioningResponse(listOf(VPToken(
						VPDeviceType.CurrentDevice,
						VPDeviceDetail(),
						VPTokenStatus.AlreadyProvisioned,
						VPProvisionStatus.AlreadyProvisioned))))
				}
			}
			is NetworkResult.Failure -> {
				Logger.log("MastercardProvisioningStatusService failed: confirmed provision ${response.error}")
				val factory = ErrorFactory.instance
				// The error is built from the factory instance, ApiError and the network error.
				// The cast means any non-VPError result throws ClassCastException before onError
				// runs.
				val error = ErrorFactory.dispatch(
					arrayOf<Any?>(factory, VPErrorType.ApiError, response.error),
					-226521191, 226521191, System.identityHashCode(factory)
				) as VPError
				CoroutineLauncher.withContext(CoroutineDispatchers.mainContext) {
					cb.onError(error)
				}
			}
			is NetworkResult.SuccessEmpty -> {
				// In this branch the decoded message is only logged. Neither onSuccess nor onError
				// is called, so a caller waiting on the callback gets no notification.
				val decoded = arrayOfNulls<Any>(1)
				decodeString("",
					(ViewConfiguration.getJumpTapTimeout() shr 16) + 62,
					((ViewConfiguration.getKeyRepeatDelay() shr 16) + 57).toByte(), decoded)
				// intern returns the pooled canonical instance of the decoded text.
				Logger.log((decoded[0] as String).intern())
			}
		}
	}

	/**
	 * Entry point: the log message is built and written first, then the confirmation runs to
	 * completion before handle returns.
	 */
	override suspend fun handle(request: ProvisionRequest) {
		seedC = (seedA + 43) % 128
		val decoded = arrayOfNulls<Any>(1)
		decodeString("",
			47 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
			(107 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(), decoded)
		Logger.log((decoded[0] as String).intern())
		confirmAndNotify(request.confirmRequest(), request.callback())
	}

	/**
	 * Companion fields are plain vars shared by every instance and updated on each call to
	 * confirmService, handle and decodeString.
	 */
	companion object {
		private var seedC = 1
		private var seedA = 0
		private var decodeCounter = 0
		private var decodeMirror = 1

		/**
		 * Source grid that decodeString maps character by character and then indexes with row
		 * times width plus column.
		 */
		private var table: CharArray = charArrayOf()
		private var key: Char = '\u3c15'

		// Decodes an obfuscated string constant and stores the result in array[0]
		@Suppress("SameParameterValue", "cast")
		private fun decodeString(strToDecrypt: String?, prime1: Int, prime2: Byte, array: Array<Any?>) {
			// One cache key serves the single-char mapping method, which is applied both to every
			// table char and to key.
			val intData = 881006940
			val stringToBeDecoded: CharArray?
			if (strToDecrypt != null) {
				decodeMirror = (decodeCounter + 79) % 128
				stringToBeDecoded = strToDecrypt.toCharArray()
			} else {
				stringToBeDecoded = null
			}
			// Carries position, the current pair, and row and column fields between this loop and
			// the reflected calls that receive it.
			val state = DecodeState2()
			var tableChars = table
			if (tableChars != null) {
				decodeCounter = (decodeMirror + 123) % 128
				val len = tableChars.size
				val decodedChars = CharArray(len)
				for (index in 0 until len) {
					val ch = tableChars[index]
					val decodedChar: Char
					try {
						val cache = ReflectionCache.methodCache
						var method = cache[intData]
						if (method == null) {
							method = (ReflectionCache.loadClass(
								-1 - MotionEvent.axisFromString(""),
								ExpandableListView.getPackedPositionType(0L) + 49,
								(Color.green(0) + 5569).toChar()
							) as Class<*>).getMethod("", Int::class.java)
							cache[intData] = method
						}
						// The mapping method is invoked statically with a receiver of null, taking
						// a char code and returning a Char.
						decodedChar = (method as Method).invoke(null, ch.code) as Char
					} catch (e: Throwable) {
						// Reflection wraps exceptions thrown inside the target in
						// InvocationTargetException, so the cause is rethrown to surface the real
						// exception.
						throw e.cause ?: e
					}
					decodedChars[index] = decodedChar
				}
				tableChars = decodedChars
			}
			val stringToCharArray: Char
			try {
				val cache = ReflectionCache.methodCache
				var method = cache[intData]
				if (method == null) {
					val elapsedRealtime = SystemClock.elapsedRealtime()
					val elapsedSign = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
					method = (ReflectionCache.loadClass(
						(android.os.Process.getThreadPriority(0) + 20) shr 6,
						TextUtils.lastIndexOf("", '0', 0, 0) + 50,
						(elapsedSign + 5568).toChar()
					) as Class<*>).getMethod("", Int::class.java)
					cache[intData] = method
				}
				// The mapped key supplies the grid width that serves as the row stride in every
				// table index below.
				stringToCharArray = (method as Method).invoke(null, key.code) as Char
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			// The output length is prime1. For odd lengths the last char is handled alone; for
			// example, prime1 = 5 gives evenLength 4, and index 4 becomes input char 4 minus
			// prime2.
			val newCharArray = CharArray(prime1)
			val evenLength: Int
			if (prime1 % 2 != 0) {
				evenLength = prime1 - 1
				newCharArray[evenLength] = (stringToBeDecoded!![evenLength].code - prime2).toChar()
			} else {
				evenLength = prime1
			}
			if (evenLength > 1) {
				decodeMirror = (decodeCounter + 105) % 128
				state.position = 0
				// Each iteration consumes two input chars and writes two output chars.
				while (state.position < evenLength) {
					val counter = decodeCounter
					decodeMirror = (counter + 117) % 128
					state.firstChar = stringToBeDecoded!![state.position]
					state.secondChar = stringToBeDecoded[state.position + 1]
					// A pair of equal chars bypasses the table and is shifted by prime2, with the
					// branch chosen by the parity of counter + 93.
					if (state.firstChar == state.secondChar) {
						val sameCounter = counter + 93
						decodeMirror = sameCounter % 128
						if (sameCounter % 2 == 0) {
							newCharArray[state.position] = (state.firstChar.code shl prime2.toInt()).toChar()
							newCharArray[state.position % 1] = (state.secondChar.code shr prime2.toInt()).toChar()
						} else {
							newCharArray[state.position] = (state.firstChar.code - prime2).toChar()
							newCharArray[1 + state.position] = (state.secondChar.code - prime2).toChar()
						}
					} else {
						val cache: MutableMap<Any?, Any?>
						val firstResult: Int
						try {
							val keyCode = stringToCharArray.code
							val args = arrayOf<Any?>(
								state, state, keyCode, state, state, keyCode, state,
								state, keyCode, state, state, keyCode, state
							)
							cache = ReflectionCache.methodCache
							var method = cache[1535502173]
							if (method == null) {
								val loaded = ReflectionCache.loadClass(
									ExpandableListView.getPackedPositionGroup(0L),
									48 - ImageFormat.getBitsPerPixel(0),
									(5569 - Drawable.resolveOpacity(0, 0)).toChar()
								) as Class<*>
								method = loaded.getMethod(
									"", Any::class.java, Any::class.java,
									Int::class.java, Any::class.java,
									Any::class.java, Int::class.java, Any::class.java, Any::class.java,
									Int::class.java, Any::class.java, Any::class.java, Int::class.java,
									Any::class.java
								)
								cache[1535502173] = method
							}
							// The row and column fields read after this call come from state once
							// the call has run.
							firstResult = (method as Method).invoke(null, *args) as Int
						} catch (e: Throwable) {
							// Unwrapped in the same way as the earlier reflective calls.
							throw e.cause ?: e
						}
						val secondColumn = state.secondColumn
						if (firstResult == secondColumn) {
							decodeCounter = (decodeMirror + 11) % 128
							val secondResult: Int
							try {
								val keyCode = stringToCharArray.code
								val args = arrayOf<Any?>(
									state, state, keyCode, keyCode, state, state,
									keyCode, keyCode, state, keyCode, state
								)
								var method = cache[-709142630]
								if (method == null) {
									val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
									val nanosSign = if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1
									val loaded = ReflectionCache.loadClass(
										nanosSign - 1,
										(ViewConfiguration.getJumpTapTimeout() shr 16) + 49,
										(5569 - Gravity.getAbsoluteGravity(0, 0)).toChar()
									) as Class<*>
									method = loaded.getMethod(
										"", Any::class.java,
										Any::class.java, Int::class.java, Int::class.java,
										Any::class.java, Any::class.java, Int::class.java, Int::class.java,
										Any::class.java, Int::class.java, Any::class.java
									)
									cache[-709142630] = method
								}
								secondResult = (method as Method).invoke(null, *args) as Int
							} catch (e: Throwable) {
								throw e.cause ?: e
							}
							// Flat index is row times width plus column; for example, width 8, row
							// 2 and column 3 give index 19.
							val secondIndex = state.secondRow * stringToCharArray.code + state.secondColumn
							newCharArray[state.position] = tableChars[secondResult]
							newCharArray[1 + state.position] = tableChars[secondIndex]
						} else {
							val firstRow = state.firstRow
							val secondRow = state.secondRow
							val firstColumn = state.firstColumn
							// When both chars share a row, each column is replaced by
							// MathUtil.addMod of that column with the width and 1, so both move
							// along the same row.
							if (firstRow == secondRow) {
								state.firstColumn = MathUtil.addMod(firstColumn, stringToCharArray, 1, stringToCharArray)
								state.secondColumn = MathUtil.addMod(secondColumn, stringToCharArray, 1, stringToCharArray)
								newCharArray[state.position] = tableChars[firstRow * stringToCharArray.code + state.firstColumn]
								newCharArray[1 + state.position] = tableChars[secondRow * stringToCharArray.code + state.secondColumn]
							} else {
								// When the rows differ, the columns are swapped: each output char
								// stays on its own row but takes the other char's column.
								newCharArray[state.position] = tableChars[firstRow * stringToCharArray.code + secondColumn]
								newCharArray[1 + state.position] = tableChars[secondRow * stringToCharArray.code + firstColumn]
							}
						}
					}
					state.position += 2
					decodeMirror = (decodeCounter + 41) % 128
				}
			}
			// The final pass XORs every output char with a fixed constant, including the odd
			// trailing char.
			for (i in 0 until prime1) {
				newCharArray[i] = (newCharArray[i].code xor 13722).toChar()
			}
			// The function returns Unit, so the decoded text is handed back through array[0] for
			// callers to read.
			array[0] = String(newCharArray)
		}
	}
}
