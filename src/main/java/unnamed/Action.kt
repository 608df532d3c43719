/*
 * The user actions an event can record: view, scroll or click.
 */
package unnamed

enum class Action {
    View, Scroll, Click
}
