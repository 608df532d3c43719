/*
 * A Wrapper that exposes a single value, which may be null.
 */
package unnamed

interface ValueHolder: Wrapper {
    val value: Any?
}
