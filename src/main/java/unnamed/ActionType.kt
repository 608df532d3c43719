/*
 * Two kinds of change an action can make: adding or deleting.
 */
package unnamed

enum class ActionType {
    Add,
    Delete,
}
