/*
 * Two tabs whose lowercase names TabEvent sends as its Tab parameter.
 */
package unnamed

enum class Tab {
    weather, news
}
