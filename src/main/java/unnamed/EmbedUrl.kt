package unnamed

import android.net.Uri

/**
 * The embeddable address of a media link: a YouTube watch or short link becomes its /embed/ address; other links
 * (embed links among them) stay as they are.
 */
fun DateUtils.toEmbedUrl(url: String): String {
    if (url.contains("/embed/")) return url
    val uri = Uri.parse(url)
    val host = uri.host.orEmpty()
    val id = when {
        host.endsWith("youtu.be") -> uri.lastPathSegment
        host.endsWith("youtube.com") -> uri.getQueryParameter("v")
        else -> null
    }
    return if (id.isNullOrEmpty()) url else "https://www.youtube.com/embed/$id"
}
