/*
 * Ways a tab is opened; Homescreen is the only one declared.
 */
package unnamed

enum class TabType {
    Homescreen
}
