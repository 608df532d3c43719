/*
 * Plays a video in a WebView, either by loading a page URL or by loading an embed snippet
 * containing "<iframe" as HTML, with a spinner during loads and a retry button. newInstance stores
 * the source and layout choice in arguments, which onCreate reads, and sets the optional parent
 * views as plain fields. onCreateView then inflates one of two layouts, resolves the views and
 * calls initWebView, which wires a chrome client for fullscreen switching and a page client for
 * loading state. Each onResume reloads the source, onPause pauses the page's first video, and
 * onDestroy tears the WebView down.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

import ru.fenroria.news.lib.core.moxy.MvpAppCompatFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.widget.VideoEnabledWebView

import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.DateUtils
import unnamed.ImageSize
import unnamed.VideoEnabledWebChromeClient

class VideoPlayerFragment : MvpAppCompatFragment() {

    /**
     * Holds either a page URL or raw HTML; loadVideo picks the loading path by checking for
     * "<iframe".
     */
    private var source: String = ""
    private var videoEnabledWebView: VideoEnabledWebView? = null

    private lateinit var fullScreen: ViewGroup
    private lateinit var hideView: View
    private lateinit var frameLayout: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var errorStateView: View
    private lateinit var errorButton: Button

    /**
     * Set only by newInstance and not kept in arguments; when non-null they are used in place of
     * the layout's own fullscreen container and hide view, so they must be assigned before
     * onCreateView runs.
     */
    var parentFullScreenView: ViewGroup? = null
    var parentHideView: View? = null
    @Volatile
    private var isErrorShown = false
    private var isCropped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves the source as an empty string.
        source = arguments?.getString(EXTRA_URL) ?: ""
        isCropped = arguments?.getBoolean(EXTRA_IS_CROPPED) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both layouts must define every id looked up below, since the lookups are the same
        // whichever layout isCropped picks.
        val root = inflater.inflate(if (isCropped) R.layout.fragment_cropped_video_player else R.layout
                .fragment_video_player, container, false)

        errorStateView = root.findViewById(R.id.errorStateView)
        errorButton = root.findViewById(R.id.errorButton)

        videoEnabledWebView = root.findViewById(R.id.webView)

        progressBar = root.findViewById(R.id.progressBar)

        if (parentFullScreenView != null) {
            fullScreen = parentFullScreenView!!
        } else {
            fullScreen = root.findViewById(R.id.fullScreenContainer)
        }
        frameLayout = root.findViewById(R.id.frameLayout)

        if (parentHideView != null) {
            hideView = parentHideView!!

        } else {
            hideView = root.findViewById(R.id.hideView)
        }

        // Must run after fullScreen and hideView are assigned, because the chrome client is
        // constructed with both.
        initWebView()

        errorButton.setOnClickListener {
            // Clears the error flag before reloading, so the next onPageFinished can show the
            // WebView again.
            isErrorShown = false
            loadVideo(source)
        }

        return root
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webChromeClient = object : VideoEnabledWebChromeClient(hideView, fullScreen, null, videoEnabledWebView) {
            // Falls back to a bundled drawable when the superclass gives no poster; errorButton is
            // used only as a source of a Context for resources.
            override fun getDefaultVideoPoster(): Bitmap? {
                return if (super.getDefaultVideoPoster() == null) BitmapFactory.decodeResource(errorButton.context
                        .resources, R.drawable.ic_default_video_poster) else super.getDefaultVideoPoster()
            }

        }

        // Switch the window between fullscreen (screen kept on) and normal mode
        webChromeClient.setFullscreenListener(VideoEnabledWebChromeClient.FullscreenStateListener { isFullscreen ->
            if (isFullscreen) {
                val attrs = requireActivity().window.attributes
                // ORs in both bits so the status bar is hidden and the screen stays on while the
                // video fills the screen, leaving other window flags untouched.
                attrs.flags = attrs.flags or (WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                requireActivity().window.attributes = attrs
                requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            } else {
                val attrs = requireActivity().window.attributes
                // Each bit is cleared separately with an inverted mask; for example, flags with
                // FULLSCREEN, KEEP_SCREEN_ON and one other bit end with only that other bit.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                requireActivity().window.attributes = attrs
                requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        })

        videoEnabledWebView?.webChromeClient = webChromeClient
        // Lets the embedded player start media without a tap.
        videoEnabledWebView?.settings?.mediaPlaybackRequiresUserGesture = false
        videoEnabledWebView?.settings?.domStorageEnabled = true
        // Passing false clears only the in-memory cache; cached files on disk are kept.
        videoEnabledWebView?.clearCache(false)
        // Throws if the layout has no webView id, unlike the null-safe calls around it.
        videoEnabledWebView!!.settings.databaseEnabled = true

        // Transparent, so the layout behind the WebView shows through.
        videoEnabledWebView?.setBackgroundColor(Color.TRANSPARENT)

        videoEnabledWebView?.webViewClient = object : WebViewClient() {

            // Reveals the WebView only when no error is flagged; the spinner is hidden in both
            // cases.
            override fun onPageFinished(view: WebView?, s: String?) {
                if (!isErrorShown) {
                    videoEnabledWebView?.visibility = View.VISIBLE
                }
                progressBar.visibility = View.GONE
            }

            // Every new load hides the WebView and error view and shows the spinner until
            // onPageFinished.
            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                videoEnabledWebView?.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                errorStateView.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
                "onReceivedError ${error.description}"

                if (error.errorCode == -1 && error.description == "net::ERR_FAILED") {
                    val r = Rect()
                    videoEnabledWebView?.getGlobalVisibleRect(r)
                } else {
                    "onReceivedError ${error.description}"
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                error?.toString()
                // Any SSL error cancels the load instead of proceeding.
                handler?.cancel()
            }

        }

    }

    private fun loadVideo(url: String) {
        // For an embed snippet the height is the screen height minus the status_bar dimension,
        // e.g. 1920 - 72 = 1848 pixels; the snippet, screen width, that height and the density go
        // to DateUtils.buildDensityUrl, and its result is loaded as HTML.
        if (url.contains("<iframe")) {

            val screenHeight = DateUtils.getScreenHeight(requireContext()) - resources.getDimensionPixelSize(R
                    .dimen.status_bar)
            val htmlUrl = DateUtils.buildDensityUrl(ImageSize(url, DateUtils.getScreenWidth(requireContext()), screenHeight, DateUtils.getScreenWidth(requireContext())), DateUtils.getDensity(requireContext()), false)

            videoEnabledWebView?.loadData(htmlUrl, "text/html", "UTF-8")
        } else {
            videoEnabledWebView?.loadUrl(url)
        }
    }

    override fun onDestroy() {
        // Loading stops before the WebView is destroyed; nulling the field makes the null-safe
        // calls in later callbacks do nothing.
        videoEnabledWebView?.stopLoading()
        videoEnabledWebView?.destroy()
        videoEnabledWebView = null
        super.onDestroy()
    }

    override fun onPause() {
        // The pause script is sent before WebView.onPause is called.
        pauseVideo()
        videoEnabledWebView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        // Reloads the source on every resume, so after each pause the page loads again from the
        // start, and one "Clip"/"Start" analytics event is tracked per resume.
        loadVideo(source)
        videoEnabledWebView?.onResume()
        AnalyticsTracker.track(AnalyticsEvent("Clip", "Start"))
        super.onResume()
    }

    fun pauseVideo() {
        // Targets only the first video element on the page.
        videoEnabledWebView?.loadUrl("javascript:(function() { document.querySelectorAll(\"video\")[0].pause();})()")
    }

    companion object {

        const val EXTRA_URL = "iframe_url"
        const val EXTRA_IS_CROPPED = "is_cropped_container"

        /**
         * Defaults give a full-size layout that uses its own fullscreen container and hide view.
         */
        fun newInstance(url: String, parentFullScreenView: ViewGroup? = null, parentHideView: View? = null, isCroppedContainer: Boolean = false): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_URL, url)
                    putBoolean(EXTRA_IS_CROPPED, isCroppedContainer)
                }

                this.parentFullScreenView = parentFullScreenView
                this.parentHideView = parentHideView
            }
        }
    }

}
