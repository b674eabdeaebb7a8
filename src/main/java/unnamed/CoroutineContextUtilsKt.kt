package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.CoroutineScope

private const val MOVABLE_ELEMENT = true


public fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = coroutineContext.foldCopies(context, MOVABLE_ELEMENT)
    // Adds the default dispatcher only when the merged context has no interceptor and is not that
    // dispatcher itself.
    return if (combined !== CoroutineDispatchers.defaultDispatcher() && combined[ContinuationInterceptor] == null)
        combined + CoroutineDispatchers.defaultDispatcher() else combined
}

/**
 * Adds [addedContext] to the receiver context, folding over copyable elements when any are present.
 */
fun CoroutineContext.mergeContext(addedContext: CoroutineContext): CoroutineContext {
    if (!addedContext.hasCopyableElement()) return this + addedContext
    return foldCopies(addedContext, false)
}

/**
 * Collect the elements from the receiver context and from [addedContext] together.
 *
 * @param addedContext the additional context elements to include into the context of the coroutine.
 */
fun CoroutineContext.foldCopies(addedContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    // Fast path -- no copyable elements are present
    val hasElementsLeft = hasCopyableElement()
    val hasElementsRight = addedContext.hasCopyableElement()
    if (!hasElementsLeft && !hasElementsRight)
        return this + addedContext // Just plus, no copyable elements

    var leftoverContext = addedContext
    // Rebuilds the receiver one element at a time.
    val folded = fold<CoroutineContext>(EmptyCoroutineContext) { acc, element -> acc + element }
    if (hasElementsRight) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element -> acc + element }
    }
    // Elements of leftoverContext replace receiver elements with the same key.
    return folded + leftoverContext
}

/**
 * No element of the context counts as copyable, so the fold keeps `false`.
 */
fun CoroutineContext.hasCopyableElement(): Boolean = fold(false) { result, _ ->
    result
}

/**
 * Walks up the caller frames to the first [ContextSavingFrame]; gives `null` when a
 * `kotlinx.coroutines.f` frame or the end of the chain comes first.
 */
fun CoroutineStackFrame.findContextSavingFrame(): ContextSavingFrame<*>? {
    var frame: CoroutineStackFrame = this
    while (true) {
        // The starting frame is only tested against kotlinx.coroutines.f and is never returned
        // itself; each caller is tested for both types.
        if (frame is kotlinx.coroutines.f<*>) return null
        frame = frame.callerFrame ?: return null
        if (frame is ContextSavingFrame<*>) return frame
    }
}

/**
 * Saves [context] and [oldValue] in the frame found by [findContextSavingFrame] when the context carries
 * a [ContextSavingMarker].
 */
fun Continuation<*>.updateContextSavingFrame(context: CoroutineContext, oldValue: Any?): ContextSavingFrame<*>? {
    // Only stack frames can be walked, so any other continuation saves nothing and gives null.
    if (this !is CoroutineStackFrame) return null
    if (context[ContextSavingMarker] != null) {
        val frame = findContextSavingFrame()
        // Context is saved only when a frame is found; otherwise null is returned.
        frame?.saveContext(context, oldValue)
        return frame
    }
    return null
}

public val CoroutineContext.coroutineName: String? get() = null
