/*
 * Defines a coroutine context element, keyed by the companion Key, that wraps continuations and is
 * later asked to release them. Lookup and removal accept both the exact Key and polymorphic keys,
 * so a context can be searched for this element through a broader key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * A polymorphic key matches only if it covers this element's key and tryCast accepts this
     * element. Any other key matches only if it is the Key object itself, compared by identity.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is AbstractCoroutineContextKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (if (key.isSubKey(this.key)) key.tryCast(this) else null) as E?
        } else {
            @Suppress("UNCHECKED_CAST")
            if (Key === key) this as E else null
        }
    /**
     * Removes the element, leaving EmptyCoroutineContext, under the same match rule as get; any
     * other key returns this unchanged.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            if (Key === key) EmptyCoroutineContext else this
        }
    }

}
