package unnamed

/**
 * What a share or a screen view is about. The content enums implement it; their constant name is the name.
 */
interface ContentItem {
    val name: String
}
