package unnamed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import ru.fenroria.news.lib.news.presentation.ui.widget.VideoEnabledWebView

/**
 * A chrome client that shows a page's fullscreen video: the video view goes into [activityVideoView] and
 * [activityNonVideoView] is hidden while it plays fullscreen; [loadingView] is shown while the video loads.
 * The listener hears each switch, so the screen can set its window flags. [webView] is the view the client serves.
 */
open class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View?,
    @Suppress("unused") private val webView: VideoEnabledWebView?
) : WebChromeClient() {

    fun interface FullscreenStateListener {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    var isVideoFullscreen = false
        private set

    private var videoViewContainer: View? = null
    private var videoViewCallback: CustomViewCallback? = null
    private var fullscreenListener: FullscreenStateListener? = null

    fun setFullscreenListener(listener: FullscreenStateListener?) {
        fullscreenListener = listener
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (view !is FrameLayout) return
        isVideoFullscreen = true
        videoViewContainer = view
        videoViewCallback = callback
        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        activityVideoView.visibility = View.VISIBLE
        fullscreenListener?.toggledFullscreen(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) =
        onShowCustomView(view, callback)

    override fun onHideCustomView() {
        if (!isVideoFullscreen) return
        activityVideoView.visibility = View.INVISIBLE
        videoViewContainer?.let { activityVideoView.removeView(it) }
        activityNonVideoView.visibility = View.VISIBLE
        videoViewCallback?.onCustomViewHidden()
        isVideoFullscreen = false
        videoViewContainer = null
        videoViewCallback = null
        fullscreenListener?.toggledFullscreen(false)
    }

    override fun getVideoLoadingProgressView(): View? {
        loadingView?.visibility = View.VISIBLE
        return loadingView ?: super.getVideoLoadingProgressView()
    }
}
