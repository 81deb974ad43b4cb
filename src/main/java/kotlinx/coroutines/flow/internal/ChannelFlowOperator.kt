package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class ChannelFlowOperator<S, T>(
    @JvmField public val flow: Flow<S>, 
    context: CoroutineContext, 
    capacity: Int, 
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Values are sent into the producer's channel through SendingCollector.
     */
    public override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when channel creation is unnecessary
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            // When context adds nothing to the caller's context, values flow directly in the
            // caller's coroutine with no channel.
            if (newContext == collectContext)
                return flowCollect(collector)
            // same dispatcher but a different context: collect undispatched in the new context
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // The collector is wrapped so each emission runs back in the collector's original
                // context.
                return collectWithContextUndispatched(collector, newContext)
        }
        // otherwise fall back to ChannelFlow's implementation
        super.collect(collector)
    }

    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) = withContextUndispatched(
        newContext,
        value = collector.withUndispatchedContextCollector(coroutineContext),
        block = { flowCollect(it) }
    )

    // Emits this operator's values into the given collector; implemented by subclasses.
    public abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * The source flow is shown before the ChannelFlow description, e.g. "flow -> buffer".
     */
    public override fun toString(): String = "$flow -> ${super.toString()}"
}
