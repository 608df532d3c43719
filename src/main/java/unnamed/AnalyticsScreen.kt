/*
 * Analytics screens usable as content items; only photo of the day exists.
 */
package unnamed

enum class AnalyticsScreen : ContentItem {
    PHOTO_OF_THE_DAY
}
