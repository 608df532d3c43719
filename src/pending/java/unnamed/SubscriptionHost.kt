/*
 * Declares an empty interface that only extends Observer.
 */
package unnamed

interface SubscriptionHost : Observer {
}
