/*
 * The two directions a slide change can take: next or previous.
 */
package unnamed

enum class SlideDirection {
    NEXT, PREVIOUS
}
