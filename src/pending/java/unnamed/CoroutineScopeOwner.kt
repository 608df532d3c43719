/*
 * Exposes the CoroutineContext that an implementing owner runs its work in.
 */
package unnamed

interface CoroutineScopeOwner {

    val coroutineContext: CoroutineContext

}
