/*
 * Two section sources, Netlenka and Themes, as plain constants without data.
 */
package unnamed

enum class SectionSource {
    Netlenka, Themes
}
