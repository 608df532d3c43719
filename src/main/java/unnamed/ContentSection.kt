/*
 * One content section constant, News, carrying no data.
 */
package unnamed

enum class ContentSection {
    News
}
