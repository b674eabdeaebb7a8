/*
 * Defines a suspending block that obtains a pending token and then runs a nested block on the main
 * dispatcher, plus a private routine that decodes an integer array into the message text used when
 * that block is resumed in an unknown state. `invoke` builds a fresh instance through `create` and
 * runs `invokeSuspend`, whose `label` records how far it got: 0 starts the token request, 1
 * resumes with the token, and 2 resumes after the main-dispatcher call. `decryptString` runs the
 * shared `keyTable` through reflectively looked-up helpers to form a round-key schedule, then runs
 * 16 rounds on each pair of input ints. Top-level counters are rewritten by both parts as they
 * run.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import unnamed.ContextSwitcher
import unnamed.CoroutineMarkers
import unnamed.DispatcherProvider
import unnamed.MainDispatcher
import unnamed.ResultChecks
import unnamed.SuspendBlock

/**
 * Each of these four counters is always set from another counter plus a constant, modulo 128, so
 * once written it stays in 0..127.
 */
private var rotationB = 0
private var rotationA = 1
private var stateIndexA = 1
private var stateIndexB = 0
/**
 * Holds 18 entries: decryptString uses entries 0..15 as round keys and entries 16 and 17 as final
 * keys, so the table must keep at least 18 entries.
 */
private val keyTable = intArrayOf(888537536, 51182278, -1290000152, 1422818255, 1188156440, -1858383384, -920699081, 1294070656, -163454798, -973599308, 1280238545, 1284771957, -1339409643, -1664055818, -44214193, -996530706, 1753092701, 187191332)

/**
 * Captures impl and activatePendingToken so that create can copy them into each fresh instance.
 */
internal class `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1`(
    @JvmField val impl: VisaVCEHPushProvisioningInterfaceImpl,
    @JvmField val activatePendingToken: Boolean,
    continuation: Continuation<in `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1`>?
) : SuspendBlock(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    // Holds the resume point of invokeSuspend; it is set before each call that can suspend so that
    // a later resumption enters the matching branch.
    @JvmField
    var label = 0

    override fun invoke(o: Any?, o1: Any?): Any? {
        stateIndexA = (stateIndexB + 51) % 128
        // The untyped two-argument form only casts its arguments and forwards them to the typed
        // overload.
        val o2 = invoke(o as CoroutineScope, o1 as Continuation<in Unit>?)
        val i1 = stateIndexA + 73
        stateIndexB = i1 % 128
        if (i1 % 2 != 0) {
            throw NullPointerException()
        }
        return o2
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>?): Any? {
        val i1 = stateIndexB + 91
        stateIndexA = i1 % 128
        val i2 = i1 % 2
        // Always runs on a new instance from create, which starts with label 0, so the state of
        // this instance is left untouched.
        val o = (create(scope, continuation) as `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1`).invokeSuspend(Unit)
        if (i2 == 0) {
            val i3 = 91 / 0
        }
        stateIndexB = (stateIndexA + 45) % 128
        return o
    }

    override fun create(o: Any?, continuation: Continuation<*>?): Continuation<Unit> {
        val o1 = `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1`(
            impl,
            activatePendingToken,
            continuation as Continuation<in `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1`>?
        )
        val i1 = stateIndexB + 99
        stateIndexA = i1 % 128
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        return o1 as Continuation<Unit>
    }

    override fun invokeSuspend(o: Any): Any? {
        var result: Any? = o
        val i1 = stateIndexA + 41
        stateIndexB = i1 % 128
        if (i1 % 2 != 0) {
            CoroutineMarkers.suspended()
            throw NullPointerException()
        }
        val suspended = CoroutineMarkers.suspended()
        val label = this.label
        val token: VPToken?
        when (label) {
            0 -> {
                // Rethrows if the value this block was started or resumed with carries a failure.
                ResultChecks.throwOnFailure(result)
                val provisioner = VisaVCEHPushProvisioningInterfaceImpl.accessTokenProvisioner(impl)
                // A missing provisioner is not an error here: the token stays null and the code
                // still goes on to the main-dispatcher step.
                if (provisioner == null) {
                    token = null
                } else {
                    // Label 1 is stored before dispatch so that, if dispatch returns the suspended
                    // marker, the later resumption takes the branch that reads the token from
                    // result.
                    this.label = 1
                    result = TokenProvisioner.dispatch(arrayOf<Any?>(provisioner, this), 1414555054, -1414555053, System.identityHashCode(provisioner))
                    if (result === suspended) {
                        return suspended
                    }
                    // If dispatch finished at once, its return value is the token, read the same
                    // way as in branch 1.
                    token = result as VPToken?
                }
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                token = result as VPToken?
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                // Branch 2 means the main-dispatcher step has finished, so the block completes
                // with Unit.
                stateIndexB = (stateIndexA + 7) % 128
                return Unit
            }
            else -> {
                val encrypted = intArrayOf(1189361291, 185209730, 101083446, 903257864, 789890166, 238474855, 1324749844, 467328808,
                    119822809, -1661914353, -1711979238, 1527441405, -1340692313, -205610968, -999021648,
                    1475422754, 1438070720, -441382678, 1116103475, 599279176, -589862619, -1109801077, 696716645,
                    -1387878388)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                // The length is 48 minus the sign of the timeout: a positive timeout gives 47 and
                // a zero timeout gives 48.
                val messageLength = 48 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                val os = arrayOfNulls<Any>(1)
                decryptString(encrypted, messageLength, os)
                val s = (os[0] as String).intern()
                // Any label other than 0, 1 or 2 ends in this exception, whose message is decoded
                // at this point.
                throw IllegalStateException(s)
            }
        }
        val dispatcher: MainDispatcher = DispatcherProvider.main()
        val z = activatePendingToken
        // The nested block receives the flag, the impl and the token, which may be null.
        val block = `VisaVCEHPushProvisioningInterfaceImpl$handleOnActivityResultForResultCanceledWithDefaultCardSetup$1$1`(z, impl, token, null)
        // Label 2 is set before switching, so a resumption after suspension returns Unit through
        // branch 2.
        this.label = 2
        if (ContextSwitcher.switchContext(dispatcher, block, this) === suspended) {
            stateIndexA = (stateIndexB + 13) % 128
            return suspended
        }
        return Unit
    }
}

/**
 * Reads keys in pairs, so keys must have an even size; length must not exceed keys.size * 2, and
 * out needs at least one slot.
 */
private fun decryptString(keys: IntArray, length: Int, out: Array<Any?>) {
    val state = CipherState()
    val tempPair = CharArray(4)
    val result = CharArray(keys.size * 2)
    val intType = Integer.TYPE

    // The round keys are decoded twice through reflectively loaded helpers
    var firstPass = keyTable
    // Only the size of this first pass is used later, as keyCount; the schedule itself comes from
    // the second pass.
    val decodedFirst = IntArray(firstPass.size)
    for (index in firstPass.indices) {
        val value = try {
            val args = arrayOf<Any?>(firstPass[index])
            val cache = ByteTable.methodCache
            var method = cache.get(881096313)
            // The reflected method is stored under its cache key and reused, so the
            // platform-derived arguments to loadClass matter only on the first lookup.
            if (method == null) {
                val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                method = (ByteTable.loadClass(
                    absoluteGravity,
                    (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 50,
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 5569).toChar()
                ) as Class<*>).getMethod("x", intType)
                cache.put(881096313, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (t: Throwable) {
            // Reflection wraps exceptions thrown by the helper, so the cause is rethrown to expose
            // the helper's own exception.
            throw t.cause ?: t
        }
        decodedFirst[index] = value
    }
    firstPass = decodedFirst

    val keyCount = firstPass.size
    val ivDecrypted = IntArray(keyCount)
    // This second pass also starts from keyTable, and its decoded values become the round-key
    // schedule.
    var roundKeysCopy = keyTable
    val step = rotationB + 41
    rotationA = step % 128
    val copyCount: Int
    val encryptedRoundKeys: IntArray
    if (step % 2 == 0) {
        copyCount = roundKeysCopy.size
        encryptedRoundKeys = IntArray(copyCount)
    } else {
        copyCount = roundKeysCopy.size
        encryptedRoundKeys = IntArray(copyCount)
    }
    for (index in 0 until copyCount) {
        rotationA = (rotationB + 51) % 128
        val value = try {
            val args = arrayOf<Any?>(roundKeysCopy[index])
            val cache = ByteTable.methodCache
            var method = cache.get(881096313)
            if (method == null) {
                val keyCodeFromString = KeyEvent.keyCodeFromString("")
                val elapsedRealtime = SystemClock.elapsedRealtime()
                method = (ByteTable.loadClass(
                    keyCodeFromString,
                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 48,
                    (5569 - (android.os.Process.myPid() shr 22)).toChar()
                ) as Class<*>).getMethod("x", intType)
                cache.put(881096313, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        encryptedRoundKeys[index] = value
    }
    rotationB = (rotationA + 7) % 128
    roundKeysCopy = encryptedRoundKeys

    // Copies keyCount entries, which equals the table size, so the schedule is a full copy of the
    // decoded table.
    System.arraycopy(roundKeysCopy, 0, ivDecrypted, 0, keyCount)
    state.index = 0
    rotationA = (rotationB + 61) % 128
    while (state.index < keys.size) {
        val d = state.index
        // Pack two integers into four 16-bit blocks
        tempPair[0] = (keys[d] shr 16).toChar()
        tempPair[1] = keys[d].toChar()
        tempPair[2] = (keys[d + 1] shr 16).toChar()
        tempPair[3] = keys[d + 1].toChar()
        // Rebuilding from the 16-bit halves gives back the original int: 0x00010002 splits into
        // chars 1 and 2, and (1 shl 16) + 2 is 0x00010002 again.
        state.left = (tempPair[0].code shl 16) + tempPair[1].code
        state.right = (tempPair[2].code shl 16) + tempPair[3].code
        // The schedule is passed through transformKeys before the rounds and again after each
        // block.
        CipherState.transformKeys(ivDecrypted)
        // Perform 16-round decryption
        var i = 0
        while (i < 16) {
            val roundStep = rotationA + 37
            rotationB = roundStep % 128
            // On an odd step this branch runs a single round and then adds 104 to i, which ends
            // the loop.
            if (roundStep % 2 != 0) {
                // Each round XORs left with round key i, runs it through roundFunction, and passes
                // the mixed value to helper v; v's Int result becomes the new right and the old
                // right becomes the new left.
                state.left = state.left xor ivDecrypted[i]
                val mixed = CipherState.roundFunction(state.left)
                val roundValue = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = state
                    args[2] = state
                    args[1] = mixed
                    args[0] = state
                    val cache = ByteTable.methodCache
                    var method = cache.get(2128299563)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ByteTable.loadClass(
                            if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                            49 - View.resolveSizeAndState(0, 0, 0),
                            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                        cache.put(2128299563, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                state.left = state.right
                state.right = roundValue
                i += 104
                continue
            }
            state.left = state.left xor ivDecrypted[i]
            val mixed = CipherState.roundFunction(state.left)
            val roundValue = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = state
                args[2] = state
                args[1] = mixed
                args[0] = state
                val cache = ByteTable.methodCache
                var method = cache.get(2128299563)
                if (method == null) {
                    val deadChar = KeyEvent.getDeadChar(0, 0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    method = (ByteTable.loadClass(
                        deadChar,
                        50 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                        (Color.argb(0, 0, 0, 0) + 5569).toChar()
                    ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                    cache.put(2128299563, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            state.left = state.right
            state.right = roundValue
            i++
        }
        // Swap halves and apply the final round keys
        val oldLeft = state.left
        val newLeft = state.right
        state.left = newLeft
        state.right = oldLeft
        // The final right is the pre-swap left XOR key 16, and the final left is the pre-swap
        // right XOR key 17.
        val finalRight = oldLeft xor ivDecrypted[16]
        state.right = finalRight
        val finalLeft = newLeft xor ivDecrypted[17]
        state.left = finalLeft
        // An unsigned shift keeps the high 16 bits free of sign fill before each half is turned
        // into a char.
        tempPair[0] = (finalLeft ushr 16).toChar()
        tempPair[1] = finalLeft.toChar()
        tempPair[2] = (finalRight ushr 16).toChar()
        tempPair[3] = finalRight.toChar()
        CipherState.transformKeys(ivDecrypted)
        val d1 = state.index
        // Writes four chars starting at index d*2, so consecutive pairs land next to each other
        // only if state.index advances by 2 for each pair.
        result[d1 * 2] = tempPair[0]
        result[d1 * 2 + 1] = tempPair[1]
        result[d1 * 2 + 2] = tempPair[2]
        result[d1 * 2 + 3] = tempPair[3]
        // Nothing else in this loop changes state.index, so the loop ends only if the call to
        // helper z advances it; the return value of z is not used.
        try {
            val args = arrayOfNulls<Any>(2)
            args[1] = state
            args[0] = state
            val cache = ByteTable.methodCache
            var method = cache.get(930918414)
            if (method == null) {
                method = (ByteTable.loadClass(
                    Color.blue(0),
                    (ViewConfiguration.getTouchSlop() shr 8) + 49,
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 5569).toChar()
                ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                cache.put(930918414, method)
            }
            (method as Method).invoke(null, *args)
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
    }
    // Keeps only the first length chars: with the 24-int input, result has 48 chars, and a length
    // of 47 drops the last one.
    out[0] = String(result, 0, length)
}
