/*
 * Holds one entry, so StoriesBlock is the only possible block.
 */
package unnamed

enum class EventBlock {
    StoriesBlock
}
