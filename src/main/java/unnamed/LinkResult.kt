package unnamed

/**
 * What a link resolves to (LinkResolver): a news record (RegionRecordKey), a photo (LinkResultPhoto), an article
 * page (LinkResultArticle) or a url the app has no screen for (UrlHolder).
 */
abstract class LinkResult

/** A link to a photo page, by its record id. */
class LinkResultPhoto(private val id: String) : LinkResult() {
    fun id(): String = id
}

/** A link to an article page, by its record id. */
class LinkResultArticle(private val id: String) : LinkResult() {
    fun id(): String = id
}

typealias RecordResult = RegionRecordKey
typealias PhotoResult = LinkResultPhoto
