/*
 * Renders embedded iframe items in a delegated RecyclerView list by loading each item's source
 * into a WebView sized to the item's aspect ratio, with optional HTML caption and author lines
 * whose links go to the shared PhotoListener. The adapter only claims positions holding an
 * IFrameItem and passes each bound item to its holder. The holder configures its WebView once, and
 * its page callbacks switch between the progress bar and the WebView using the hasError flag. The
 * error callbacks set that flag and bind clears it.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

class IFrameAdapter(private val listener: PhotoListener) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is IFrameItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent width is read once, when the holder is created, and reused for every later
        // load; a holder does not see a later change in the parent's width.
        return IFrameViewHolder(
            parent.inflate(R.layout.details_item_iframe),
            parent.width
        )
    }

    override fun onBindViewHolder(
        items: List<Any>,
        i: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The casts rely on the delegate library sending this method only positions accepted by
        // isForViewType, with holders created by this delegate.
        val iFrameHolder = holder as IFrameViewHolder
        iFrameHolder.bind(items[i] as IFrameItem)
    }

    internal inner class IFrameViewHolder(itemView: View, private val width: Int) :
        RecyclerView.ViewHolder(itemView) {
        private var ratio: IFrameRatio = IFrameRatio.OTHER
        val webView: WebView = itemView.findViewById(R.id.webContainer)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        /**
         * Source of the item last loaded; bind compares against it to avoid reloading the same
         * frame.
         */
        private var boundId = ""
        private val iFrameView: ConstraintLayout = itemView.findViewById(R.id.iFrameView)
        private val captionView: TextView = itemView.findViewById(R.id.frameCaption)
        private val authorView: TextView = itemView.findViewById(R.id.frameAuthor)

        /**
         * Set by the error callbacks and read by onPageFinished to decide whether the WebView
         * stays hidden; bind resets it after starting a load.
         */
        @Volatile
        var hasError: Boolean = false

        init {
            // Runs once per holder, so settings and clients carry over when the holder is rebound
            // to another item.
            setupWebView()
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun setupWebView() {
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webView.clearCache(true)
            webView.webChromeClient = object : WebChromeClient() {
                override fun getDefaultVideoPoster(): Bitmap? {
                    // Falls back to a bundled drawable when the default poster is null, so a video
                    // without its own poster still shows an image before playback.
                    return super.getDefaultVideoPoster() ?: BitmapFactory.decodeResource(
                        webView.context.resources,
                        R.drawable.ic_default_video_poster
                    )
                }
            }

            webView.webViewClient = object : WebViewClient() {
                // When loading ends, the spinner is hidden and the frame is shown only if no error
                // was flagged during the load.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                    if (hasError) {
                        webView.visibility = View.GONE
                    } else {
                        webView.visibility = View.VISIBLE
                    }
                }

                override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                    super.onPageStarted(view, s, bitmap)
                    progressBar.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the frame's space in the layout while the
                    // page loads.
                    webView.visibility = View.INVISIBLE
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError
                ) {
                    // A failure with code -1 and description net::ERR_FAILED does not flag an
                    // error; instead a script plays the first video element on the page. A
                    // disconnected network flags an error, so the frame is hidden once loading
                    // finishes.
                    if (error.errorCode == -1 && error.description == "net::ERR_FAILED") {
                        webView.loadUrl("javascript:(function() { document.querySelectorAll(\"video\")[0].play();})()")
                    } else if (error.errorCode == -2 && error.description == "net::ERR_INTERNET_DISCONNECTED") {
                        hasError = true
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    response: WebResourceResponse?
                ) {
                    // This also fires for subresources, so only a failed main-frame response with
                    // a body hides the whole frame.
                    if (request?.isForMainFrame == true && response != null && response.data != null) {
                        hasError = true
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets this WebView load every navigated URL itself.
                    return false
                }
            }
        }

        /**
         * Copies the container's current constraints, changes only the WebView's dimension ratio
         * and applies them back, so the other constraints keep their layout values.
         */
        private fun applyAspectRatio(aspectRatio: String) {
            val set = ConstraintSet()
            set.clone(iFrameView)
            set.setDimensionRatio(R.id.webContainer, aspectRatio)
            set.applyTo(iFrameView)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(iframeItem: IFrameItem) {
            // Binding the same source again is skipped unless the last load failed, so a failed
            // frame is retried on the next bind.
            if (iframeItem.source == boundId && !hasError) return
            boundId = iframeItem.source
            ratio = IFrameRatio.from(iframeItem)

            // Made visible before loading; the page callbacks then control its visibility.
            webView.visibility = View.VISIBLE
            applyAspectRatio(ratio.aspectRatio())

            if (iframeItem.content.isNotEmpty()) {
                HtmlTextUtils.setHtmlText(
                    captionView, iframeItem.content,
                    FrameCaptionLinkListener(this@IFrameAdapter)
                )
                captionView.visibility = View.VISIBLE
            } else {
                captionView.visibility = View.GONE
            }

            // The author line is shown with a fixed label in front of the author HTML and is
            // hidden when the author is empty.
            if (iframeItem.author.isNotEmpty()) {
                HtmlTextUtils.setHtmlText(
                    authorView, "Автор: ${iframeItem.author}",
                    FrameAuthorLinkListener(this@IFrameAdapter)
                )
                authorView.visibility = View.VISIBLE
            } else {
                authorView.visibility = View.GONE
            }
            // Loading is delegated to the ratio chosen from the item, together with the listener
            // and the width read at creation.
            ratio.load(webView, boundId, listener, width)
            // Reset after the load starts, so a flag left over from a previous failed load does
            // not hide this frame.
            hasError = false
        }
    }

    /**
     * Both link listeners pass any clicked link unchanged to the adapter's listener, so caption
     * links and author links behave the same.
     */
    internal class FrameCaptionLinkListener(
        private val adapter: IFrameAdapter
    ) : LinkClickListener {
        override fun onLinkClicked(link: String) {
            adapter.listener.onNewsLinkClicked(link)
        }
    }

    internal class FrameAuthorLinkListener(
        private val adapter: IFrameAdapter
    ) : LinkClickListener {
        override fun onLinkClicked(link: String) {
            adapter.listener.onNewsLinkClicked(link)
        }
    }
}
