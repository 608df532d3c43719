package unnamed

/**
 * What the article screen hands to the send-mistake screen: the article (id, region, link, title) and the marked
 * text with what stands before and after it.
 */
class SendMistakeParams(
    val recordId: Long,
    val regionId: Int,
    val link: String,
    val title: String,
    val text: String,
    val prev: String,
    val next: String
)
