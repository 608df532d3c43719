/*
 * Declares an empty interface that only extends ClosableSource.
 */
package unnamed

interface ClosableHost : ClosableSource {
}
