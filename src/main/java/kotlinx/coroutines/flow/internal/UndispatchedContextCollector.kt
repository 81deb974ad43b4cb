/*
 * Wraps a flow collector so that each value is emitted inside a fixed context without a
 * redispatch. Collectors that ignore the context are handed back unchanged.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

// Each emission runs back in emitContext (the collector's original context), undispatched.
// SendingCollector and NopCollector don't care about the context and are used as they are.
internal fun <T> FlowCollector<T>.withUndispatchedContextCollector(emitContext: CoroutineContext): FlowCollector<T> =
    when (this) {
        is SendingCollector, is NopCollector -> this
        else -> {
            val downstream = this
            // Counted once here and reused for every value, instead of being recounted on each
            // emission.
            val countOrElement = threadContextElements(emitContext)
            FlowCollector { value -> withContextUndispatched(emitContext, value, countOrElement) { downstream.emit(it) } }
        }
    }
