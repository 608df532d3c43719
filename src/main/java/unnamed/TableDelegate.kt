/*
 * Shows an article table in a WebView row: bind sets the text zoom from the reader's font ratio,
 * then wraps the table's HTML in a page with a viewport and border styles and loads it. The holder
 * remembers the HTML it loaded, so rebinding the same table only updates the zoom. Link taps in
 * the page go to the listener instead of navigating.
 */
package unnamed

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.news.R

/**
 * A table of the article: its HTML laid out by a WebView, scrolled sideways when wider than the screen, in the
 * reader's font size. Links in it open as article links.
 */
class TableDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController,
    private val glide: RequestManager
) : DetailsRowDelegate<TableItem, TableDelegate.ViewHolder>(TableItem::class.java, R.layout.details_item_table) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: TableItem) {
        // textZoom is a percentage: a ratio of 1.2 gives 120, and the fraction is truncated toward
        // zero.
        val zoom = (fontController.currentRatio() * 100).toInt()
        holder.webView.settings.textZoom = zoom
        // Zoom is set before this check so that a font change still reaches tables whose HTML is
        // already loaded.
        if (holder.html == item.tableHtml) return
        holder.html = item.tableHtml
        val page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>body{margin:0;font-family:sans-serif}table{border-collapse:collapse}" +
                "td,th{border:1px solid #ccc;padding:4px 6px}</style></head><body>${item.tableHtml}</body></html>"
        holder.webView.loadDataWithBaseURL("https://portal.example", page, "text/html", "UTF-8", null)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webView: WebView = itemView.findViewById(R.id.webContainer)
        var html: String? = null

        init {
            webView.settings.javaScriptEnabled = false
            webView.webViewClient = object : WebViewClient() {
                // Returning true keeps the WebView on the table; every link goes to
                // onNewsLinkClicked.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    listener.onNewsLinkClicked(request.url.toString())
                    return true
                }
            }
        }
    }
}
