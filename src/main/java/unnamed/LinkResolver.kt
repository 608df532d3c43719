package unnamed

import ru.fenroria.news.lib.news.domain.exception.LinkResolvingException

/**
 * Resolves a link by the url patterns of the remote config (its regex map, the record id in group 1): "news" and
 * "comments" give a RegionRecordKey, "photo" a LinkResultPhoto, "article" a LinkResultArticle; a link that matches
 * none is a UrlHolder. A blank link fails with LinkResolvingException.
 */
class LinkResolver(private val remoteConfigSource: RemoteConfigSource) {

    fun resolve(link: String): Single<LinkResult> {
        if (link.isBlank()) return Single.error(LinkResolvingException(link))
        return remoteConfigSource.getUrlRegex().map { holder -> match(holder, link.trim()) }
    }

    fun resolveLink(link: String): Single<LinkResult> = resolve(link)

    private fun match(holder: RegexHolder, link: String): LinkResult {
        for ((key, pattern) in holder.regexMap) {
            val matcher = pattern.matcher(link)
            if (!matcher.find() || matcher.groupCount() < 1) continue
            val id = matcher.group(1) ?: continue
            when (key) {
                KEY_NEWS, KEY_COMMENTS -> return RegionRecordKey(null, id)
                KEY_PHOTO -> return LinkResultPhoto(id)
                KEY_ARTICLE -> return LinkResultArticle(id)
            }
        }
        return UrlHolder(link)
    }

    companion object {
        const val KEY_NEWS = "news"
        const val KEY_COMMENTS = "comments"
        const val KEY_PHOTO = "photo"
        const val KEY_ARTICLE = "article"
    }
}
