package unnamed

/**
 * A document to download: its [type] (the file's extension), description and url; its file name is the url's last part.
 */
class DocumentItem(val type: String, val description: String, val url: String) : Detail {
    val name: String get() = url.substringAfterLast('/').substringBeforeLast('.')
    val extension: String get() = type
}
