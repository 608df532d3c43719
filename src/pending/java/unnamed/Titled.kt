/*
 * A SourceElement that also exposes a title string.
 */
package unnamed

interface Titled : SourceElement {
    fun getTitle(): String
}
