/*
 * Single operation for cancelling whatever produced this handle.
 */
package unnamed

interface Subscription {

    fun unsubscribe()
}
