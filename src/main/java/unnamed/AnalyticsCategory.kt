/*
 * Analytics categories that also serve as content items: photo of the day.
 */
package unnamed

enum class AnalyticsCategory : ContentItem {
    PHOTO_OF_THE_DAY
}
