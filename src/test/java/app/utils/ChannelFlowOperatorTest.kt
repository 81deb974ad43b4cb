/*
 * Checks where a ChannelFlowOperator subclass collects on its three paths: no extra context, a
 * context that only renames the coroutine, and one with its own dispatcher. Op records where
 * flowCollect ran and multiplies each value by ten. run() collects it inside a coroutine named
 * caller and returns that location followed by each value with the place where the downstream
 * received it.
 */
package app.utils

import java.util.concurrent.Executors
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelFlowOperatorTest {
    /**
     * Set on the JUnit thread, which runBlocking also runs on.
     */
    private val caller = Thread.currentThread()
    /**
     * Gives the coroutine name, or "null" when there is none, and whether this is the test thread,
     * for example "caller true".
     */
    private suspend fun here() = "${currentCoroutineContext()[CoroutineName]?.name} ${Thread.currentThread() === caller}"

    private inner class Op(src: Flow<Int>, ctx: CoroutineContext) :
        ChannelFlowOperator<Int, Int>(src, ctx, Channel.OPTIONAL_CHANNEL, BufferOverflow.SUSPEND) {
        var where = ""
        override suspend fun flowCollect(collector: FlowCollector<Int>) {
            where = here()
            flow.collect { collector.emit(it * 10) }
        }
        /**
         * Copies keep the same upstream and the new context, and ignore capacity and overflow.
         */
        override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) = Op(flow, context)
    }

    // Where flowCollect() ran, then each value with where the collector got it.
    private fun run(ctx: CoroutineContext) = runBlocking(CoroutineName("caller")) {
        val op = Op(flowOf(1, 2), ctx); val got = mutableListOf<String>()
        op.collect { got += "$it ${here()}" }
        listOf(op.where) + got
    }

    @Test fun collectOnAllThreePaths() {
        // On every path each value arrives times ten, in the caller coroutine, on the test thread.
        val back = listOf("10 caller true", "20 caller true")
        assertEquals(listOf("caller true") + back, run(EmptyCoroutineContext))
        // A name-only context reaches flowCollect but keeps it on the caller's thread.
        assertEquals(listOf("op true") + back, run(CoroutineName("op")))
        // Not Dispatchers.Default: it inits android.os.Build outside Robolectric, breaking later tests.
        Executors.newSingleThreadExecutor().asCoroutineDispatcher().use {
            // A separate dispatcher moves flowCollect off the test thread, yet values still come
            // back to the caller.
            assertEquals(listOf("op false") + back, run(it + CoroutineName("op")))
            assertEquals(listOf(1), runBlocking { flowOf(1).flowOn(it).toList() })
        }
        val src = flowOf(1)
        assertEquals("$src -> Op[context=CoroutineName(op)]", Op(src, CoroutineName("op")).toString())
    }
}
