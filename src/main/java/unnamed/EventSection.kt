/*
 * One entry only, whose name is the upper-case string FAVORITES.
 */
package unnamed

enum class EventSection {
    FAVORITES
}
