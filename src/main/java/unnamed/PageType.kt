/*
 * Page kinds, each with a string value; DETAILS is the only one.
 */
package unnamed

enum class PageType(val value: String) {
    DETAILS("Details")
}
