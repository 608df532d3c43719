/*
 * Analytics sections; weather is the single value defined here.
 */
package unnamed

enum class AnalyticsSection {
    Weather
}
