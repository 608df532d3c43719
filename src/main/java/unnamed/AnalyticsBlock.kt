/*
 * Screen blocks named in analytics: the top menu and the stories.
 */
package unnamed

enum class AnalyticsBlock {
    TopMenu, StoriesBlock
}
