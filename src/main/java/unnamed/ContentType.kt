/*
 * Content kinds as ContentItem; NEWS and News give different names.
 */
package unnamed

enum class ContentType : ContentItem {
    NEWS, News
}
