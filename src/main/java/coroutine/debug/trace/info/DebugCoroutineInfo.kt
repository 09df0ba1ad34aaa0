/*
 * Holds a snapshot of one coroutine for debugging: its sequence number, its state string, the last
 * thread it was seen on, and weak references to its context and last stack frame.
 * lastObservedStackTrace follows callerFrame links from the held frame and turns that chain into
 * stack trace elements. Because the context and frame are held weakly, they can be garbage
 * collected, so both getters may return null.
 */
package coroutine.debug.trace.info

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class DebugCoroutineInfo {
    @JvmField
    var sequenceNumber: Long = 0

    @JvmField
    var contextRef: WeakReference<CoroutineContext>? = null

    @JvmField
    var state: String? = null

    @JvmField
    var lastObservedThread: Thread? = null

    @JvmField
    var lastObservedFrameRef: WeakReference<CoroutineStackFrame>? = null

    val lastObservedFrame: CoroutineStackFrame?
    get() = lastObservedFrameRef?.get()

    /**
     * Throws if contextRef was never assigned, unlike lastObservedFrame, which accepts a null
     * reference; toString reads this property too.
     */
    val context: CoroutineContext? get() = contextRef!!.get()

    fun state(): String? = state

    override fun toString(): String {
        return "DebugCoroutineInfo(state=$state,context=${context})"
    }

    fun lastObservedStackTrace(): List<StackTraceElement> {
        // With no frame held, returns emptyList() rather than building a list.
        var frame: CoroutineStackFrame? = lastObservedFrame ?: return emptyList()
        val result = ArrayList<StackTraceElement>()

        // Walks the caller chain, skipping frames without a stack trace element
        while (frame != null) {
            frame.getStackTraceElement()?.let { result.add(it) }
            frame = frame.callerFrame
        }
        return result
    }
}
