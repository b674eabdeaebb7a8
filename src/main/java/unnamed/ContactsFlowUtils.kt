/*
 * Gathers three unrelated helpers. combineFlows wraps the flows, an empty array constant, the
 * transform and the scope in a FlowCombineTransform. It then starts that block without dispatch on
 * a ScopeContinuation bound to the caller's continuation and context. findField wraps a
 * declared-field lookup, and writeMultimap serializes the map view of e.
 */
package unnamed

import com.google.common.collect.e
import java.io.IOException
import java.io.ObjectOutputStream
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

internal object ContactsFlowUtils {
    suspend fun combineFlows(scope: FlowScope, flows: Array<Flow<*>>, transform: Function3<*, *, *, *>) {
        val combineBlock = FlowCombineTransform(flows, EmptyArrays.EMPTY, transform, scope, null)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val coroutine = ScopeContinuation(continuation, continuation.context)
            CoroutineUtils.runUndispatched(coroutine, true, coroutine, combineBlock)
        }
    }

    /**
     * Looks only at fields declared on c itself, not inherited ones; a missing name goes to
     * throwAssertion and yields null if that call returns.
     */
    fun findField(c: Class<*>, s: String): EnrollCallback? {
        try {
            val declaredField = c.getDeclaredField(s)
            return EnrollCallback(declaredField)
        }
        catch(exception: NoSuchFieldException) {
            CameraCallbackHelper.throwAssertion(exception)
            return null
        }
    }

    // Writes the key count, then each key followed by its value count and values.
    @Throws(IOException::class)
    fun writeMultimap(multimap: e, stream: ObjectOutputStream) {
        stream.writeInt(multimap.asMap().size)
        for(entry in multimap.asMap().entries) {
            stream.writeObject(entry.key)
            val values = entry.value as Collection<*>
            stream.writeInt(values.size)
            for(value in values) {
                stream.writeObject(value)
            }
        }
    }
}
