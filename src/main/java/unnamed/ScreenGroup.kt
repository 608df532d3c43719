/*
 * Names a group of screens; News is its only constant.
 */
package unnamed

enum class ScreenGroup {
    News
}
