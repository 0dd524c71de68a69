/*
 * Gathers flow helpers built on kotlinx.coroutines internals, hence the suppressed visibility
 * checks and the opt-ins. fuseChannelFlow rewraps a flow as a FusedChannelFlow and keeps an
 * upstream ChannelFlow's overflow policy and context when its channel operators can be dropped.
 * The other helpers drain channels into collectors and shape the exceptions raised during
 * collection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class, FlowPreview::class)

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Throws [IllegalArgumentException] if the given [context] contains a [Job] instance.
 */
fun ensureNoJobInContext(context: CoroutineContext) {
    require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
}

/**
 * Wraps this flow into a [FusedChannelFlow], reusing the settings of an upstream [ChannelFlow]
 * whose channel operators can be dropped.
 */
fun<T> Flow<T>.fuseChannelFlow(capacity: Int): FusedChannelFlow<T> {
    // At or above Channel.CHANNEL_DEFAULT_CAPACITY this is 0, and below it this is the remaining
    // gap: with a default of 64, a capacity of 10 gives 54.
    val capacityVal = capacity.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - capacity
    val channelFlow = this as? ChannelFlow<T>
    val clearedFlow = channelFlow?.dropChannelOperators()
    if (channelFlow != null && clearedFlow != null) {
        return FusedChannelFlow(
            clearedFlow,
            channelFlow.capacity.let {
                // Only symbolic capacities are remapped, and explicit ones pass through. Under
                // SUSPEND, RENDEZVOUS stays 0 and the rest take capacityVal; under other policies
                // the result is 1 when capacity is 0, else 0.
                if (it == Channel.OPTIONAL_CHANNEL || it == Channel.BUFFERED || it == Channel.RENDEZVOUS) {
                    val op = channelFlow.onBufferOverflow
                    if (op == BufferOverflow.SUSPEND) {
                        if (it == Channel.RENDEZVOUS) 0 else capacityVal
                    } else {
                        if (capacity == 0) 1 else 0
                    }
                } else it
            },
            channelFlow.onBufferOverflow,
            channelFlow.context
        )
    }
    // Reached when the flow is not a ChannelFlow or when its operators cannot be dropped.
    return FusedChannelFlow(
        this,
        capacityVal,
        BufferOverflow.SUSPEND,
        EmptyCoroutineContext
    )
}

/**
 * Calls timeout on each element to get that element's debounce period in milliseconds.
 */
fun<T> Flow<T>.debounceFlow(timeout: T.() -> Long): Flow<T> =
    debounce(timeout)

/**
 * Emits [value] and then aborts the collection by throwing [AbortFlowException].
 */
internal suspend fun<T> FlowCollector<T>.emitOrAbort(value: T) {
    emit(value)
    // Passing this collector as the owner lets the catching side recognise its own abort.
    throw AbortFlowException(this)
}

/*
 * Emits every element received from [channel] until it is closed.
 * When [consume] is set, the channel is cancelled on exit.
 */
internal suspend fun<T> FlowCollector<T>.emitAllImpl(channel: ReceiveChannel<T>, consume: Boolean) {
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveOrClosed()
            // A close with a cause rethrows that cause, while a normal close just ends the loop.
            if (result.isClosed) {
                result.closeCause?.let { throw it }
                break
            }
            emit(result.value)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // The recorded failure becomes the cancellation cause; when consume is false, the channel
        // is not cancelled here.
        if (consume) channel.cancelConsumed(cause)
    }
}

/*
 * Runs [action] for [cause]; a failure of the action gets [cause] attached as suppressed.
 */
internal suspend fun <T> FlowCollector<T>.catchImpl(action: suspend FlowCollector<T>.(Throwable?) -> Unit, cause: Throwable?) {
    try {
        action(cause)
    } catch (e: Throwable) {
        // The identity check stops an exception from suppressing itself, which addSuppressed
        // rejects.
        if (cause != null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}

internal fun <T> CoroutineScope.launchSharing(
    context: CoroutineContext, upstream: Flow<T>, shared: MutableSharedFlow<T>, started: SharingStarted, initialValue: T
) {
    launch(context, block = SharingLaunchContinuation<T>(started, upstream, shared, initialValue, null))
}

/**
 * Returns this cause, or a new JobCancellationException tied to job when the cause is null.
 */
internal fun Throwable?.orCancellationException(job: Job): Throwable =
    this ?: JobCancellationException("Job was cancelled", null, job)
