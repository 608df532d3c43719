/*
 * Coroutine context element that serves as its own key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private object EmptyContext : CoroutineContext.Element, CoroutineContext.Key<EmptyContext> {

    override val key: CoroutineContext.Key<*>
        get() = this

}
