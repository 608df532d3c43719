/*
 * Helpers around the Marker job element of a CoroutineContext. getJob throws when no job is
 * present, while cancelJobInContext does nothing in that case.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

public inline fun CoroutineContext.getJob(): Marker = get(Marker) ?: error("Current context doesn't contain Job in it: $this")

/**
 * The handle is disposed when the job completes for any reason, not only on cancellation.
 */
public inline fun Marker.disposeOnCancel(handle: Disposable3): Disposable3 = invokeOnCompletion(DisposeOnCompletionHandler(handle))

public fun createDisposableHandle(parent: Marker? = null): MarkerInterface = MarkerImpl(parent)

@Suppress("NOTHING_TO_INLINE")
public inline fun ensureJobActive(job: Marker) {
    if (!job.isActive) throw job.getCancellationException()
}

public fun cancelJobInContext(context: CoroutineContext, cause: CancellationException? = null) {
    context.get(Marker)?.cancel(cause)
}

/**
 * Cancels nothing itself: it throws the job's cancellation exception only when a job exists and is
 * inactive.
 */
public fun cancelIfJobPresent(context: CoroutineContext) {
  context.get(Marker)?.let { ensureJobActive(it) }
}
