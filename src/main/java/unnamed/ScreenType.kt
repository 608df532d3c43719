/*
 * Kinds of screen; DETAILS is the only kind declared here.
 */
package unnamed

enum class ScreenType {
    DETAILS
}
