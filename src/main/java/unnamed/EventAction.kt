/*
 * Entry names mix cases, so name gives "View" beside "HISTORY".
 */
package unnamed

enum class EventAction {
    View, Click, Scroll, HISTORY, LIST
}
