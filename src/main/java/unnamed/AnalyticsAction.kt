/*
 * Analytics action values; the forecast is the only one defined.
 */
package unnamed

enum class AnalyticsAction {
    FORECAST
}
