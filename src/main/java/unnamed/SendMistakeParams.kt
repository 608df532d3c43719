package unnamed

/**
 * A mistake report on an article: the article, the selected text and the text around it.
 */
data class SendMistakeParams(
    val newsId: Long,
    val regionId: Int,
    val link: String,
    val title: String,
    val text: String,
    val previousText: String,
    val nextText: String
)
