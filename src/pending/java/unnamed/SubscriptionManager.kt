/*
 * Collects subscriptions, lists them and closes them all; it is also Releasable.
 */
package unnamed

interface SubscriptionManager : Releasable {
    fun addSubscription(subscription: Subscription)
    fun getSubscriptions(): List<Subscription>
    fun closeAllSubscription()
}
