/*
 * Event sources that double as content items: Top5 and the video of the day.
 */
package unnamed

enum class AnalyticsSource : ContentItem {
    Top5, VIDEO_OF_THE_DAY
}
