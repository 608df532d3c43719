/*
 * Enumerates four expansion states, including none and an in-between state.
 */
package unnamed

enum class ExpandState {
    NONE,
    COLLAPSED,
    EXPANDED,
    BETWEEN
}
