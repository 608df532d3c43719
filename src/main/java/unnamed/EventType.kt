/*
 * All three names match the spelling of three EventAction entries.
 */
package unnamed

enum class EventType {
    View, Scroll, Click
}
