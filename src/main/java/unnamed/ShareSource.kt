/*
 * A share source that is also a ContentItem; VIDEO_OF_THE_DAY is its only constant.
 */
package unnamed

enum class ShareSource : ContentItem {
    VIDEO_OF_THE_DAY
}
