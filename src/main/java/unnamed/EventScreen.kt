/*
 * Holds one entry, so PhotoDay is the only possible screen.
 */
package unnamed

enum class EventScreen {
    PhotoDay
}
