package coroutine.debug.trace.info

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext as bccbbu1ea7acu1b0a_2
import kotlin.coroutines.jvm.internal.CoroutineStackFrame as u1ea7bu1ea7u1edfu1b0

/**
 * Holds weak references to the context and last frame, so these become null once the referents are
 * garbage-collected.
 */
class DebugCoroutineInfo {
    @JvmField
    var sequenceNumber: Long = 0

    @JvmField
    var contextRef: WeakReference<bccbbu1ea7acu1b0a_2>? = null

    @JvmField
    var state: String? = null

    @JvmField
    var lastObservedThread: Thread? = null

    @JvmField
    var lastObservedFrameRef: WeakReference<u1ea7bu1ea7u1edfu1b0>? = null

    /**
     * Null when no frame was recorded or the recorded frame has been collected.
     */
    val lastObservedFrame: u1ea7bu1ea7u1edfu1b0?
    get() = lastObservedFrameRef?.get()

    /**
     * Throws if contextRef was never assigned; an assigned reference can still yield null after
     * collection.
     */
    val context: bccbbu1ea7acu1b0a_2? get() = contextRef!!.get()

    fun state(): String? = state

    override fun toString(): String {
        return "DebugCoroutineInfo(state=$state,context=${context})"
    }

    fun lastObservedStackTrace(): List<StackTraceElement> {
        // With no frame held, returns emptyList() rather than building a list.
        var frame: u1ea7bu1ea7u1edfu1b0? = lastObservedFrame ?: return emptyList()
        val result = ArrayList<StackTraceElement>()

        // Walks the caller chain, skipping frames without a stack trace element
        while (frame != null) {
            frame.getStackTraceElement()?.let { result.add(it) }
            frame = frame.callerFrame
        }
        return result
    }
}
