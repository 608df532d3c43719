/*
 * Names a screen; VideoDay is the only name declared here.
 */
package unnamed

enum class ScreenName {
    VideoDay
}
