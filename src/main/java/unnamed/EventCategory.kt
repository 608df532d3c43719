/*
 * Three categories, each of whose name is spelled exactly as declared.
 */
package unnamed

enum class EventCategory {
    News, Netlenka, VideoDay
}
