package unnamed

import android.webkit.WebView

/**
 * The shape of an embedded frame, told by where its source points: the frame keeps that aspect
 * ratio, and [load] puts the source into the WebView (an address is opened, HTML is wrapped in a page
 * as wide as the frame).
 */
enum class IFrameRatio(private val ratio: String) {
    YOUTUBE("16:9"),
    VIDEO("16:9"),
    INSTAGRAM("4:5"),
    OTHER("4:3");

    fun aspectRatio(): String = ratio

    fun load(webView: WebView, source: String, listener: PhotoListener, width: Int) {
        if (source.isEmpty()) return
        if (source.startsWith("http://") || source.startsWith("https://")) {
            webView.loadUrl(source)
        } else {
            val density = webView.resources.displayMetrics.density
            val cssWidth = if (width > 0 && density > 0) "${(width / density).toInt()}px" else "100%"
            val page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    "<style>body{margin:0}iframe,video,img{width:$cssWidth;max-width:100%;border:0}</style></head>" +
                    "<body>$source</body></html>"
            webView.loadDataWithBaseURL("https://portal.example", page, "text/html", "UTF-8", null)
        }
    }

    companion object {
        fun from(item: IFrameItem): IFrameRatio {
            val source = item.source.lowercase()
            return when {
                "youtube.com" in source || "youtu.be" in source -> YOUTUBE
                "instagram.com" in source -> INSTAGRAM
                "vk.com/video" in source || "rutube.ru" in source || "<video" in source -> VIDEO
                else -> OTHER
            }
        }
    }
}
