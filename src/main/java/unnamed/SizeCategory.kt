/*
 * Two size categories, large and small, carrying no extra data.
 */
package unnamed

enum class SizeCategory {
    LARGE,
    SMALL
}
