/*
 * Shows one news record either as a list of content blocks in a RecyclerView or, for long reads,
 * as a web page in a WebView, and serves as the Moxy view of NewsDetailsFragmentPresenter.
 * onCreate reads the record id or alias, the region and the nested flag, then injects
 * dependencies, and provideNewsDetailsFragmentPresenter hands those dependencies to the presenter.
 * onActivityCreated starts loading, and the presenter answers through view methods such as
 * showNews, showError and insertData, which update the adapter and the empty-state view. Row
 * clicks reach this class through the listener interfaces passed to NewsDetailsAdapter and mostly
 * go on to the presenter. A floating comment button changes its click behaviour through a state
 * object and slides in and out while the list scrolls.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Collections
import java.util.Locale

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ads.AdsManager
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.core.ui.widget.StickyHeadersLinearLayoutManager
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.model.details.DetailsDiffCallback
import ru.fenroria.news.lib.news.presentation.presenter.NewsDetailsFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.activity.GalleryActivity
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsDetailsAdapter
import ru.fenroria.news.lib.news.presentation.view.NewsDetailsFragmentView

import unnamed.AdsHandler
import unnamed.AdsUnitStorage
import unnamed.AnalyticsTracker
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CommentClickListener
import unnamed.CommentItem
import unnamed.CommentListController
import unnamed.CommentSort
import unnamed.CommentsBlockTitleItem
import unnamed.CommentsLogic
import unnamed.ContentType
import unnamed.DetailsModel
import unnamed.DocumentItem
import unnamed.EventBus
import unnamed.FeedbackItem
import unnamed.FragmentInjectorProvider
import unnamed.GetMenuInteractor
import unnamed.GetPollDataInteractor
import unnamed.ImageUtils
import unnamed.LinkResolver
import unnamed.MenuController
import unnamed.MenuHolder
import unnamed.getFontController
import unnamed.getRegion
import unnamed.isAdsEnabled
import unnamed.isDarkTheme
import unnamed.NavigationProvider
import unnamed.NewsDetailsFactory
import unnamed.NewsDetailsNavigator
import unnamed.PhotoListener
import unnamed.PositionStore
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.SendPollDataInteractor
import unnamed.SetFavoriteNewsInteractor
import unnamed.SetGalleryListInteractor
import unnamed.SetReadNewsDetailsNewsInteractor
import unnamed.SharedElementObserver
import unnamed.ShareHelper
import unnamed.TestController
import unnamed.ProfileFacade
import unnamed.ViewProvider
import unnamed.ViewUtils
import unnamed.ViewsCounter
import unnamed.YesNoTestController
import unnamed.ComponentFactory
import unnamed.GetNewsDetailsInteractor
import unnamed.GetNewsUpdatesInteractor
import unnamed.AppRateController
import unnamed.ArticleVotesController
import unnamed.AudioController
import unnamed.AutoController
import unnamed.DocumentDownloadManager
import unnamed.PollImagesController
import unnamed.AdsHandlerImpl
import unnamed.ContentClickListener
import unnamed.DetailsActionListener

/**
 * The same instance goes into NewsDetailsAdapter several times as `this`, so every callback the
 * rows raise (content, comments, photos, detail actions) lands here. Each listener registered in
 * onStart or onResume is removed again in onStop or onPause.
 */
class NewsDetailsFragment :
    BaseFragment(),
    NewsDetailsFragmentView,
    BackPressHandler,
    PhotoListener,
    CommentClickListener,
    NavigationProvider,
    DetailsActionListener,
    ContentClickListener {
    @InjectPresenter
    lateinit var presenter: NewsDetailsFragmentPresenter

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getNewsDetailsInteractor: GetNewsDetailsInteractor

    @Inject
    lateinit var setReadNewsDetailsNewsInteractor: SetReadNewsDetailsNewsInteractor

    @Inject
    lateinit var setGalleryListInteractor: SetGalleryListInteractor

    @Inject
    lateinit var setFavoriteNewsInteractor: SetFavoriteNewsInteractor

    @Inject
    lateinit var getNewsUpdatesInteractor: GetNewsUpdatesInteractor

    @Inject
    lateinit var getMenuInteractor: GetMenuInteractor

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Also used directly by onTopCommentsListIdChanged, besides being given to the presenter.
     */
    @Inject
    lateinit var commentsLogic: CommentsLogic

    @Inject
    lateinit var detailsFactory: NewsDetailsFactory

    @Inject
    lateinit var resolveNewsLinkInteractor: LinkResolver

    @Inject
    lateinit var sharedElementObserver: SharedElementObserver

    @Inject
    lateinit var adsSliderUnitStorage: AdsUnitStorage

    @Inject
    lateinit var authFacade: AuthFacade

    @Inject
    lateinit var configFacade: PreferencesFacade

    @Inject
    lateinit var profileFacade: ProfileFacade

    @Inject
    lateinit var testController: TestController

    @Inject
    lateinit var yesNoTestController: YesNoTestController

    @Inject
    lateinit var viewsCounter: ViewsCounter

    @Inject
    lateinit var autoController: AutoController

    @Inject
    lateinit var articleVotesController: ArticleVotesController

    @Inject
    lateinit var getPollDataInteractor: GetPollDataInteractor

    @Inject
    lateinit var sendPollDataInteractor: SendPollDataInteractor

    @Inject
    lateinit var audioController: AudioController

    /**
     * Not given to the presenter. It runs document downloads from onDocumentClicked and receives
     * the permission results that those downloads request.
     */
    @Inject
    lateinit var documentDownloadManager: DocumentDownloadManager

    /**
     * Not given to the presenter. The fragment registers appRateListener on it between onStart and
     * onStop, and the adapter also receives it.
     */
    @Inject
    lateinit var appRateController: AppRateController

    @Inject
    lateinit var pollImagesController: PollImagesController

    override val layoutRes = R.layout.fragment_news_details

    /**
     * lateinit, assigned in initMatureDialog during onViewCreated. showMatureDialog reads it, so
     * calling that before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var matureDialog: ConstraintLayout
    private var detailsWebView: WebView? = null

    /**
     * Loaded in onAttach, then swapped in as the comment button background by
     * changeCommentButtonAppearance.
     */
    private lateinit var bgAddComment: Drawable
    private lateinit var bgAllNews: Drawable

    private var commentButton: LinearLayout? = null

    private var commentButtonText: TextView? = null
    private var commentButtonImage: ImageView? = null

    /**
     * The number shown on the comment button. showCommentButton only lets it grow, countComments
     * overwrites it, and initSwipeRefreshLayout sets it back to 0.
     */
    var commentsNumber: Long = 0
    private var menuHolder: MenuHolder? = null
    private var globalNavigator: NewsDetailsNavigator? = null
    private var newsDetailsFragmentListener: NewsDetailsFragmentListener? = null

    private var adapter: NewsDetailsAdapter? = null

    private var favoriteMenuItem: MenuItem? = null
    /**
     * A recordId of 0 and an empty recordAlias both mean "not given". onActivityCreated starts a
     * load only for a non-zero id or a non-empty alias.
     */
    private var recordId: Long = 0
    private var recordAlias: String = ""
    private var regionId: Int = 0
    private var isNested = false
    private var isFavorite = false
    /**
     * The view used as the shared element when the gallery opens. onImageClicked and
     * changeSharedElement set it, and navigateToGallery together with its exit callback reads it.
     */
    var anchorView: View? = null

    /**
     * Fallback shared-element targets for when the image's row is scrolled out of view above
     * (topAnchor) or below (bottomAnchor). See changeSharedElement.
     */
    private var topAnchor: View? = null
    private var bottomAnchor: View? = null

    /**
     * The same controller instance is handed to the adapter. incrementVotes updates comment votes
     * through it without rebuilding the list.
     */
    private val listController = CommentListController()

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var detailsRecyclerView: RecyclerView? = null
    var layoutManager: StickyHeadersLinearLayoutManager<NewsDetailsAdapter>? = null

    private var progressBar: ProgressBar? = null
    private var broadcastLabel: TextView? = null

    /**
     * Lazy because it needs both the injected configFacade and a Context. Its first read happens
     * in provideNewsDetailsFragmentPresenter, which runs after injection.
     */
    private val adsHandler: AdsHandler<Any> by lazy {
        AdsHandlerImpl(
            configFacade.getRegion(),
            configFacade.isAdsEnabled(),
            (requireContext().applicationContext as CoreApp).getAdsParameters().getAdsId(),
        )
    }

    /**
     * Active only between onStart and onStop. Feedback goes to the host navigator, if the activity
     * is one, and rating opens the store page for the app id that CoreApp reports.
     */
    private val appRateListener =
        object : AppRateController.AppRateListener {
            override fun onFeedbackRequested() {
                globalNavigator?.goToSendFeedbackScreen()
            }

            override fun onRateRequested() {
                val currentContext = context!!
                ShareHelper.openMarket(
                    currentContext,
                    (context!!.applicationContext as CoreApp).getAppId(),
                )
            }
        }

    /**
     * Used when a parent MenuHolder owns the options menu. It sends menu creation and item clicks
     * back to this fragment's own onCreateOptionsMenu and onOptionsItemSelected. It is registered
     * in onResume and removed in onPause.
     */
    private val menuListener =
        object : MenuController.MenuListener {
            override fun onItemSelected(item: MenuItem): Boolean = onOptionsItemSelected(item)

            override fun onCreateMenu(
                menu: Menu,
                inflater: MenuInflater,
            ) {
                onCreateOptionsMenu(menu, inflater)
            }
        }

    /**
     * When a pinch ends, the font size changes in one step decided by the detector's scale factor
     * at that moment: a factor of 1.2 (or exactly 1) calls increaseFontSize and a factor of 0.8
     * calls decreaseFontSize. The adapter receives the same font controller.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun attachPinchToZoomToRecyclerView() {
        pinchToZoomDetector =
            ScaleGestureDetector(
                requireContext(),
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScaleEnd(detector: ScaleGestureDetector) {
                        if (detector.scaleFactor >= 1) {
                            configFacade.getFontController().increaseFontSize()
                        } else {
                            configFacade.getFontController().decreaseFontSize()
                        }
                    }
                },
            )
        detailsRecyclerView?.setOnTouchListener(
            object : View.OnTouchListener {
                private var isScaling = false

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(
                    view: View,
                    event: MotionEvent,
                ): Boolean {
                    // The detector sees every event before the scaling check, so it can track a
                    // pinch from its very first finger.
                    pinchToZoomDetector?.onTouchEvent(event)

                    // Returning true from the moment a second finger lands until a finger lifts
                    // consumes those events, which stops the list from scrolling during a pinch.
                    // Single-finger events return false and scroll as usual.
                    if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) isScaling = true

                    if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) isScaling = false
                    return isScaling
                }
            },
        )
    }

    private var showAnimation: ObjectAnimator? = null
    private var hideAnimation: ObjectAnimator? = null

    private var pinchToZoomDetector: ScaleGestureDetector? = null

    private var state: CommentButtonState = DefaultCommentButtonState()

    /**
     * Both animators are bound to commentButton when this method runs, so it has to come after
     * onViewCreated has looked the button up. The show animation moves the button from 350 px
     * below its place to 0, and the hide animation moves it back, each in 250 ms.
     */
    private fun initAnimation() {
        showAnimation =
            ObjectAnimator.ofFloat(commentButton, View.TRANSLATION_Y, 350f, 0f).apply {
                duration = 250L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Made visible at the start so the slide-in can be seen.
                            commentButton?.let { ViewUtils.setVisible(it, true) }
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    },
                )
            }
        hideAnimation =
            ObjectAnimator.ofFloat(commentButton, View.TRANSLATION_Y, 0f, 350f).apply {
                duration = 250L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Hidden only at the end so the slide-out plays first.
                            commentButton?.let { ViewUtils.setVisible(it, false) }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    },
                )
            }
    }

    /**
     * The "no" button hides the overlay and then leaves the screen through onBackPressed, which
     * calls presenter.goBack. The "yes" button only hides the overlay.
     */
    private fun initMatureDialog(view: View) {
        matureDialog = view.findViewById(R.id.mature)
        val matureYes = matureDialog.findViewById<Button>(R.id.button_yes)
        val mature = matureDialog.findViewById<TextView>(R.id.button_no)

        mature.setOnClickListener {
            ViewUtils.hide(matureDialog)
            onBackPressed()
        }
        matureYes.setOnClickListener {
            ViewUtils.hide(matureDialog)
        }
    }

    /**
     * The adapter is created once per view. Its font controller, ads storage and region come from
     * configFacade, and most controllers come from the presenter so that presenter and rows share
     * the same instances.
     */
    private fun initRecyclerView(savedInstanceState: Bundle?) {
        layoutManager = StickyHeadersLinearLayoutManager(activity)
        detailsRecyclerView?.layoutManager = layoutManager
        detailsRecyclerView?.setHasFixedSize(true)
        adapter =
            NewsDetailsAdapter(
                this,
                this,
                this,
                presenter.getTestController(),
                presenter.getYesNoTestController(),
                presenter.getViewsCounter(),
                configFacade.getFontController(),
                getPollDataInteractor,
                sendPollDataInteractor,
                authFacade,
                Glide.with(this),
                appRateController,
                presenter.getAutoController(),
                presenter.getArticleVotesController(),
                PositionStore(),
                presenter.getAudioController(),
                { }, // comment pages load from the scroll listener; a refresh here re-bound the firing row without end
                AdsManager(requireContext().applicationContext),
                (requireContext().applicationContext as CoreApp).getAdsParameters(),
                listController,
                AdsManager(requireContext().applicationContext),
                adsSliderUnitStorage,
                configFacade.getRegion(),
                this,
                presenter.getPollImagesController(),
                presenter.getNewsComponent(requireContext()),
                configFacade.isDarkTheme(),
            )
        detailsRecyclerView?.adapter = adapter
        detailsRecyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical movement, up or down, closes the soft keyboard.
                    if (dy != 0) {
                        ViewUtils.hideKeyboard(this@NewsDetailsFragment)
                    }
                }
            },
        )

        attachPinchToZoomToRecyclerView()
        // Runs after the adapter is attached, so state saved by adapter.onSaveInstanceState is put
        // back into the new adapter.
        savedInstanceState?.let { adapter?.restoreInstanceState(it) }
    }

    private fun initSwipeRefreshLayout(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // сбрасываем счетчик комментариев
        commentsNumber = 0
        // Pull-to-refresh reloads everything. showLoadingLabel(false) from the presenter is what
        // stops the spinner.
        swipeRefreshLayout?.setOnRefreshListener { presenter.reloadAll() }
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    /**
     * Only called when the fragment is not nested. It assumes the host is an AppCompatActivity and
     * replaces the activity's action bar with this layout's toolbar.
     */
    private fun initToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.also {
            it.setDisplayShowTitleEnabled(false)
            ImageUtils.setHomeIcon(it)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Called again on every showLongread, which reinstalls both clients. JavaScript is on, pinch
     * zoom works without on-screen buttons, and overview mode with a wide viewport fits the page
     * to the screen width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = detailsWebView?.settings
        settings?.javaScriptEnabled = true
        settings?.builtInZoomControls = true
        settings?.displayZoomControls = false
        settings?.loadWithOverviewMode = true
        settings?.useWideViewPort = true

        detailsWebView?.webChromeClient =
            object : WebChromeClient() {
                // Falls back to a bundled drawable when the WebView offers no poster frame for a
                // video.
                override fun getDefaultVideoPoster(): Bitmap? =
                    if (super.getDefaultVideoPoster() == null) {
                        BitmapFactory.decodeResource(
                            detailsWebView?.context?.resources,
                            R.drawable.ic_default_video_poster,
                        )
                    } else {
                        super.getDefaultVideoPoster()
                    }
            }

        detailsWebView?.webViewClient =
            object : WebViewClient() {
                // Blanks the page and then shows the generic error state. A plain Exception is
                // passed, not a NoInternetConnectionException, so showError picks the generic
                // message and logs to analytics.
                fun showLoadError() {
                    detailsWebView?.loadUrl("about:blank")
                    showError(Exception())
                }

                override fun onPageFinished(
                    view: WebView?,
                    url: String?,
                ) {
                    super.onPageFinished(view, url)
                    // Hides the empty-state view that showLongread showed while the page loaded.
                    showEmptyStateView(false)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    // Errors whose code equals CONNECTION_REFUSED_ERROR are dropped here. Other
                    // codes go to the default handling, and this overload never calls
                    // showLoadError.
                    if (error?.errorCode != CONNECTION_REFUSED_ERROR) {
                        super.onReceivedError(view, request, error)
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    // The load is always cancelled on an SSL error, never continued, and the error
                    // view replaces the page.
                    handler?.cancel()
                    showLoadError()
                }

                @SuppressLint("all")
                override fun onTooManyRedirects(
                    view: WebView?,
                    cancelMsg: Message?,
                    continueMsg: Message?,
                ) {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg)
                    showLoadError()
                }

                // The whole image is re-encoded into memory at quality 70. PNG is lossless and
                // ignores the quality value, so only JPEG images shrink.
                private fun compressToStream(
                    imageBitmap: Bitmap,
                    format: Bitmap.CompressFormat,
                ): InputStream {
                    val bos = ByteArrayOutputStream()
                    imageBitmap.compress(format, 70, bos)
                    val bitmapData: ByteArray = bos.toByteArray()
                    return ByteArrayInputStream(bitmapData)
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): WebResourceResponse? = super.shouldInterceptRequest(view, request)

                // For URLs that contain ".jpg" or ".jpeg" anywhere, ignoring case (for example
                // "Photo.JPG?w=1"), the image is loaded through Glide with a blocking get(),
                // re-encoded as JPEG and served with the MIME type "image/jpg". The ".png" check
                // runs only when neither JPEG pattern matches. Any other URL goes to the default
                // loading.
                override fun shouldInterceptRequest(
                    view: WebView?,
                    url: String?,
                ): WebResourceResponse? {
                    try {
                        if (url != null) {
                            return if (url.lowercase(Locale.ROOT).contains(".jpg") ||
                                url
                                    .lowercase(Locale.ROOT)
                                    .contains(".jpeg")
                            ) {
                                val bm =
                                    Glide
                                        .with(detailsWebView!!)
                                        .asBitmap()
                                        .load(url)
                                        .submit()
                                        .get()
                                WebResourceResponse(
                                    "image/jpg",
                                    "UTF-8",
                                    compressToStream(bm, Bitmap.CompressFormat.JPEG),
                                )
                            } else if (
                                url
                                    .lowercase(Locale.ROOT)
                                    .contains(".png")
                            ) {
                                val bm =
                                    Glide
                                        .with(detailsWebView!!)
                                        .asBitmap()
                                        .load(url)
                                        .submit()
                                        .get()
                                WebResourceResponse(
                                    "image/png",
                                    "UTF-8",
                                    compressToStream(bm, Bitmap.CompressFormat.PNG),
                                )
                            } else {
                                super.shouldInterceptRequest(view, url)
                            }
                        } else {
                            // A null URL gets the default handling.
                            return super.shouldInterceptRequest(view, url as String?)
                        }
                    } catch (ignored: Exception) {
                    }
                    // Reached only when loading or compressing threw. The request then falls back
                    // to the WebView's own loading.
                    return super.shouldInterceptRequest(view, url)
                }

                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean = false

                @SuppressLint("all")
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                    // Every error reported through this older overload swaps the page for the
                    // error view, with no filter on the code.
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    showLoadError()
                }
            }
    }

    override fun hideBroadcastLabel() {
        broadcastLabel?.visibility = View.GONE
    }

    override fun showBroadcastLabel(count: Int) {
        // count both selects the plural form and fills the placeholder, so 3 gives the form for
        // three with "3" inserted.
        broadcastLabel?.text = requireContext().resources.getQuantityString(R.plurals.new_posts_available, count, count)
        broadcastLabel?.visibility = View.VISIBLE
        broadcastLabel?.setOnClickListener { presenter.showTestResults() }
    }

    /**
     * Forwards the selected error text together with the text before and after it, so the
     * presenter can send a report.
     */
    override fun onTextErrorSend(
        errorText: String,
        prevText: String,
        nextText: String,
    ) {
        presenter.sendErrorReport(errorText, prevText, nextText)
    }

    /**
     * The order matters: views are looked up before the init helpers that read them,
     * initRecyclerView needs detailsRecyclerView, and initAnimation needs commentButton.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        if (!isNested) {
            setHasOptionsMenu(true)
            initToolbar(view)
        } else {
            // A nested fragment hides its own app bar and builds no options menu. Its parent's
            // MenuHolder drives the menu through menuListener.
            view.findViewById<View>(R.id.appBar).visibility = View.GONE
        }

        detailsWebView = view.findViewById(R.id.detailsWebView)
        detailsRecyclerView = view.findViewById(R.id.detailsRecyclerView)
        topAnchor = view.findViewById(R.id.top_anchor)
        bottomAnchor = view.findViewById(R.id.bottom_anchor)
        commentButton = view.findViewById(R.id.commentButton)
        commentButtonText = view.findViewById(R.id.commentButtonText)
        commentButtonImage = view.findViewById(R.id.commentButtonImage)
        progressBar = view.findViewById(R.id.progressBar)
        broadcastLabel = view.findViewById(R.id.broadcastLabel)

        initSwipeRefreshLayout(view)
        initRecyclerView(savedInstanceState)

        initAnimation()

        initMatureDialog(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The nested flag always comes from the arguments. It is not written to the saved state.
        isNested = arguments?.getBoolean(EXTRA_IS_NESTED) ?: false
        // After recreation the saved bundle is read instead of the arguments. Both use the same
        // keys, so onSaveInstanceState stores the same three values.
        if (savedInstanceState == null) {
            // getLong and getInt return 0 when the key is missing, and a missing or null alias
            // becomes "". For example, create(null, "alias") gives recordId 0.
            recordId = arguments?.getLong(EXTRA_RECORD_ID) ?: 0L
            recordAlias = arguments?.getString(EXTRA_RECORD_ALIAS) ?: ""
            regionId = arguments?.getInt(EXTRA_REGION_ID) ?: 0
        } else {
            recordId = savedInstanceState.getLong(EXTRA_RECORD_ID)
            recordAlias = savedInstanceState.getString(EXTRA_RECORD_ALIAS) ?: ""
            regionId = savedInstanceState.getInt(EXTRA_REGION_ID)
        }

        // Injection happens before super.onCreate, so the @Inject fields are set before the base
        // class and Moxy get the presenter from provideNewsDetailsFragmentPresenter.
        activity?.let { FragmentInjectorProvider.get(it)?.inject(this) }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // setFavoriteIcon may run before the menu exists, while favoriteMenuItem is still null.
        // The cached isFavorite is applied again here once the item has been found.
        inflater.inflate(R.menu.news_details_menu, menu)
        favoriteMenuItem = menu.findItem(R.id.favorite)
        setFavoriteIcon(isFavorite)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each branch sets arguments and loads on its own. With both an id of 5 and an alias, the
        // presenter first loads by (5, "") and then by (null, alias). With neither, nothing loads.
        if (recordId != 0L) {
            presenter.setNewsArgs(recordId, "", regionId)
            presenter.loadNews()
        }
        if (recordAlias.isNotEmpty()) {
            presenter.setNewsArgs(null, recordAlias, regionId)
            presenter.loadNews()
        }
    }

    /**
     * The adapter writes into the same bundle that initRecyclerView later restores from. Any
     * exception from saving is swallowed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            adapter?.onSaveInstanceState(outState)
            outState.putLong(EXTRA_RECORD_ID, recordId)
            outState.putString(EXTRA_RECORD_ALIAS, recordAlias)
            outState.putInt(EXTRA_REGION_ID, regionId)
        } catch (ignored: Exception) {
        }
    }

    /**
     * This is the first read of adsHandler, which triggers its lazy creation. The tablet flag and
     * the debug flag are read once here, when the presenter is created.
     */
    @ProvidePresenter
    fun provideNewsDetailsFragmentPresenter(): NewsDetailsFragmentPresenter =
        NewsDetailsFragmentPresenter(
            router,
            getNewsDetailsInteractor,
            setGalleryListInteractor,
            setFavoriteNewsInteractor,
            setReadNewsDetailsNewsInteractor,
            getNewsUpdatesInteractor,
            getMenuInteractor,
            commentsLogic,
            eventBus,
            ComponentFactory.create(requireContext()),
            detailsFactory,
            adsHandler,
            (requireContext().applicationContext as CoreApp).isDebug(),
            authFacade,
            configFacade,
            profileFacade,
            testController,
            yesNoTestController,
            viewsCounter,
            resolveNewsLinkInteractor,
            sharedElementObserver,
            autoController,
            articleVotesController,
            audioController,
            ViewUtils.isTablet(requireContext()),
            pollImagesController,
        )

    /**
     * Background drawables are loaded with a non-null assertion. The parent fragment may serve as
     * the shown-listener, the menu holder or both, and the host activity is used as the navigator
     * only if it implements NewsDetailsNavigator.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        bgAddComment = ContextCompat.getDrawable(context, R.drawable.bg_add_comment)!!
        bgAllNews = ContextCompat.getDrawable(context, R.drawable.bg_all_news)!!
        val parent = parentFragment
        if (parent is NewsDetailsFragmentListener) {
            newsDetailsFragmentListener = parent
        }
        val parentFragment = parentFragment
        if (parentFragment is MenuHolder) {
            menuHolder = parentFragment
        }
        if (context is NewsDetailsNavigator) {
            globalNavigator = context
        }
    }

    override fun onDetach() {
        newsDetailsFragmentListener = null
        super.onDetach()
    }

    /**
     * The adapter, layout manager and all scroll listeners (listScrollListener too) are detached,
     * and both animators are cancelled and released, so nothing outlives the destroyed view.
     * initRecyclerView and initAnimation build them again for a new view.
     */
    override fun onDestroyView() {
        presenter.toggleCommentsVisibility()
        detailsRecyclerView?.adapter = null
        detailsRecyclerView?.layoutManager = null
        detailsRecyclerView?.clearOnScrollListeners()
        adapter = null
        showAnimation?.cancel()
        hideAnimation?.cancel()
        showAnimation = null
        hideAnimation = null
        detailsWebView?.webChromeClient = null
        super.onDestroyView()
    }

    override fun onSortingChange() {
        presenter.reloadComments()
    }

    /**
     * The stored state decides what later clicks do, because the click listener reads state at
     * click time. In add-comment mode the icon is hidden. Otherwise the text is the plural of
     * commentsNumber, so 12 gives the form for twelve with "12" inserted.
     */
    override fun changeCommentButtonAppearance(asAddComment: Boolean) {
        state =
            if (asAddComment) {
                AddCommentButtonState()
            } else {
                DefaultCommentButtonState()
            }

        if (asAddComment) {
            commentButtonImage?.let { ViewUtils.setVisible(it, false) }
            commentButtonText?.text = getString(R.string.add_comment)
            commentButton?.background = bgAddComment
        } else {
            commentButton?.background = bgAllNews
            commentButtonText?.text =
                resources.getQuantityString(
                    R.plurals.comments,
                    commentsNumber.toInt(),
                    commentsNumber,
                )
            commentButtonImage?.let { ViewUtils.setVisible(it, true) }
        }
    }

    /**
     * Adapter rows ask for the current sort and the top-comments list id through these. A new list
     * id is stored in commentsLogic.
     */
    override fun getActualSort(): CommentSort = presenter.getCommentSortPublic()

    override fun getTopCommentsListId(): Int = presenter.getTopCommentsListId()

    override fun onTopCommentsListIdChanged(listId: Int) {
        commentsLogic.setTopCommentsListId(listId)
    }

    override fun callUp(phone: String) {
        ViewUtils.dial(this, phone)
    }

    override fun refreshComments() {
        presenter.refreshCommentsWithProgress()
    }

    /**
     * Each menu action returns the presenter's Boolean as the "handled" result. Unknown ids fall
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                presenter.goBack()
            }
            R.id.favorite -> {
                presenter.toggleFavorite()
            }
            R.id.share -> {
                presenter.shareNews()
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * The ViewStub replaces itself when first inflated, so later calls no longer find
     * R.id.emptyStateStub and look up R.id.emptyStateView instead. Showing while the stub is still
     * present inflates it, showing afterwards only shows it, hiding afterwards hides it, and
     * hiding before any inflation does nothing. Exceptions are swallowed.
     */
    private fun showEmptyStateView(show: Boolean) {
        try {
            if (view?.findViewById<View>(R.id.emptyStateStub) != null && show) {
                view?.findViewById<ViewStub>(R.id.emptyStateStub)?.inflate()?.let { ViewUtils.show(it) }
            } else if (view?.findViewById<View>(R.id.emptyStateStub) == null && show) {
                view?.findViewById<View>(R.id.emptyStateView)?.let { ViewUtils.show(it) }
            } else if (view?.findViewById<View>(R.id.emptyStateStub) == null && !show) {
                view?.findViewById<View>(R.id.emptyStateView)?.let { ViewUtils.hide(it) }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun showLoadingLabel(isLoading: Boolean) {
        swipeRefreshLayout?.isRefreshing = isLoading
    }

    override fun showCommentButton(
        isVisible: Boolean,
        number: Long?,
    ) {
        if (isVisible) {
            // The listener asks for state when it is clicked, so a later
            // changeCommentButtonAppearance changes the behaviour without installing a new
            // listener.
            commentButton?.setOnClickListener { state.onClick() }
            detailsRecyclerView?.addOnScrollListener(listScrollListener)
            // With the button shown, the larger bottom padding leaves room for it under the last
            // row. Hiding the button detaches the scroll-driven animation and goes back to
            // standard padding.
            detailsRecyclerView?.setPadding(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.xl_margin),
            )
        } else {
            detailsRecyclerView?.removeOnScrollListener(listScrollListener)
            detailsRecyclerView?.setPadding(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.standard_margin),
            )
        }
        commentButton?.let {
            ViewUtils.setVisible(it, isVisible)
        }
        // The count only grows here. With 10 stored, 7 keeps 10 and 15 sets 15. A null number
        // leaves both the count and the text unchanged.
        number?.let { commentSize ->
            this.commentsNumber = if (this.commentsNumber > commentSize) this.commentsNumber else commentSize
            commentButtonText?.text =
                resources.getQuantityString(
                    R.plurals.comments,
                    this.commentsNumber.toInt(),
                    this.commentsNumber,
                )
        }
    }

    /**
     * Unlike showCommentButton, this overwrites the count and can lower it. The button text stays
     * the same until the next showCommentButton or changeCommentButtonAppearance.
     */
    override fun countComments(commentsNumber: Long) {
        this.commentsNumber = commentsNumber
    }

    override fun incrementVotes(
        commentId: Long,
        canLike: Boolean,
    ) {
        listController.incrementVotes(commentId, canLike)
    }

    /**
     * The exit callback reads anchorView when the elements are mapped, not when it is installed,
     * so a later changeSharedElement (while the gallery pages) redirects the return transition to
     * the new view. With no anchor, a plain scene transition is used.
     */
    override fun navigateToGallery() {
        val intent = GalleryActivity.createIntent(requireContext())
        requireActivity().setExitSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: List<String>,
                    sharedElements: MutableMap<String, View>,
                ) {
                    if (anchorView != null && names.isNotEmpty()) {
                        sharedElements[names[0]] = anchorView!!
                    }
                }
            },
        )
        val bundle =
            anchorView?.let {
                ActivityOptions
                    .makeSceneTransitionAnimation(
                        activity,
                        it,
                        getString(R.string.shared_photo_id),
                    ).toBundle()
            } ?: ActivityOptions
                .makeSceneTransitionAnimation(activity)
                .toBundle()
        startActivityForResult(intent, 133, bundle)
    }

    /**
     * Shows the matureDialog overlay only if it is not already visible.
     */
    override fun showMatureDialog(matureStatus: Boolean) {
        if (matureDialog.visibility != View.VISIBLE) {
            ViewUtils.show(matureDialog)
        }
    }

    /**
     * The diff is computed from the adapter's old items to the new blocks before the list is
     * replaced, and then dispatched, so only changed rows are animated. A null old list counts as
     * empty, so the first call inserts every block. Nothing happens if the view has already been
     * destroyed.
     */
    override fun showNews(detailsBlocks: List<Any>) {
        detailsRecyclerView?.let { ViewUtils.show(it) }
        showEmptyStateView(false)
        detailsWebView?.let { ViewUtils.makeInvisible(it) }
        adapter?.also {
            val oldList = adapter?.items ?: Collections.emptyList()
            val diffResult =
                (DiffUtil.calculateDiff(DetailsDiffCallback(oldList, detailsBlocks)))
            adapter?.setItems(detailsBlocks)
            diffResult.dispatchUpdatesTo(this.adapter!!)
            presenter.showNewsContent()
        }
    }

    /**
     * Hides the block list and shows the WebView with the empty-state view over it while the page
     * loads. onPageFinished hides it, or showError replaces it if loading fails.
     */
    override fun showLongread(url: String) {
        initWebView()
        detailsRecyclerView?.visibility = View.GONE
        showEmptyStateView(false)
        detailsWebView?.visibility = View.VISIBLE
        showEmptyStateView(true)
        detailsWebView?.loadUrl(url)
    }

    /**
     * The full-screen loading state hides the content views. hideProgressBar schedules the small
     * progress bar to hide 4000 ms later.
     */
    override fun showLoading() {
        showEmptyStateView(true)
        detailsRecyclerView?.let { ViewUtils.hide(it) }
        detailsWebView?.let { ViewUtils.makeInvisible(it) }
        hideProgressBar()
        view?.findViewById<EmptyStateView>(R.id.emptyStateView)?.showLoading(true)
    }

    /**
     * Both cases offer a retry that calls presenter.reload. Only errors other than
     * NoInternetConnectionException are logged to AnalyticsTracker.
     */
    override fun showError(error: Throwable) {
        showEmptyStateView(false)
        detailsWebView?.visibility = View.INVISIBLE
        detailsRecyclerView?.visibility = View.GONE

        showEmptyStateView(true)
        val errorView = view?.findViewById<EmptyStateView?>(R.id.emptyStateView)
        if (error is NoInternetConnectionException) {
            errorView?.setViewData(
                R.drawable.connection_icon,
                R.string.network_error,
                R.string.load_again,
                object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.reload()
                    }
                },
            )
        } else {
            errorView?.setViewData(
                R.drawable.error_icon,
                R.string.details_loading_error,
                R.string.load_again,
                object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.reload()
                    }
                },
            )
            AnalyticsTracker.logError(error, "NewsDetails error", "failed to show news details")
        }
    }

    override fun showProgressBar() {
        progressBar?.let { ViewUtils.show(it) }
    }

    override fun hideProgressBar() {
        // The hide is posted with a 4000 ms delay, so a showProgressBar in between is undone when
        // the delay runs out.
        postViewAction(4000L) { progressBar?.let { ViewUtils.hide(it) } }
    }

    /**
     * Scrolls to the row after position and leaves scroll_result pixels above it, so position 7
     * brings row 8 into view at that offset.
     */
    override fun showResultScroll(position: Int) {
        postViewAction {
            activity?.let {
                val extraScrollDistance =
                    it.resources
                        .getDimensionPixelSize(R.dimen.scroll_result)
                detailsRecyclerView?.let { recyclerView ->
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        position + 1,
                        extraScrollDistance,
                    )
                }
            }
        }
    }

    /**
     * Puts the row comment_header_height pixels below the top and then rebinds it, so it shows the
     * new result.
     */
    override fun showTestResult(position: Int) {
        val headerSize = requireContext().resources.getDimensionPixelSize(R.dimen.comment_header_height)
        detailsRecyclerView?.let { (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, headerSize) }
        adapter?.notifyItemChanged(position)
    }

    override fun onVoteClicked(
        rId: Long,
        isPlus: Boolean,
    ) {
        presenter.voteArticle(rId, isPlus)
    }

    /**
     * Video links go to openUrl, while YouTube links go to openMedia together with the loop flag.
     */
    override fun onVideoClicked(url: String) {
        presenter.openUrl(url)
    }

    override fun onYoutubeClicked(
        url: String,
        isLoopEnabled: Boolean,
    ) {
        presenter.openMedia(url, isLoopEnabled)
    }

    /**
     * Rubric clicks open a titled link list, while theme clicks open details. Both pass the same
     * id and title.
     */
    override fun onRubricClicked(
        subId: Long,
        title: String,
    ) {
        presenter.openLinkWithTitle(subId, title)
    }

    override fun onThemeClicked(
        subId: Long,
        title: String,
    ) {
        presenter.openDetails(subId, title)
    }

    override fun openSocialNetwork(link: String) {
        presenter.openBrowser(link)
    }

    /**
     * First tries the Instagram app package. If no activity resolves for that package, a plain
     * ACTION_VIEW for the same URI is started. A parse or start failure shows a toast.
     */
    @SuppressLint("QueryPermissionsNeeded")
    override fun onInstagramClicked(link: String) {
        try {
            val uri = Uri.parse(link)
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            likeIng.setPackage("com.instagram.android")
            if (likeIng.resolveActivity(requireContext().packageManager) != null) {
                context?.startActivity(likeIng)
            } else {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri,
                    ),
                )
            }
        } catch (ignored: Exception) {
            ViewUtils.showToast(this, R.string.failed_to_open_application)
        }
    }

    /**
     * Whatever resolveActivity returns, an ACTION_VIEW intent for the URI is started. Failures,
     * such as having no handler, show a toast.
     */
    @SuppressLint("QueryPermissionsNeeded")
    override fun openURL(link: String) {
        try {
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                context?.startActivity(intent)
            } else {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri,
                    ),
                )
            }
        } catch (ignored: Exception) {
            ViewUtils.showToast(this, R.string.failed_to_open_application)
        }
    }

    /**
     * A bound row that implements ViewProvider supplies the image view at imagePosition, and a
     * failure there leaves anchorView as it was. For a row out of view, with first visible 5 and
     * position 2 topAnchor is used, and with last visible 9 and position 12 bottomAnchor is used.
     * Any other case keeps the old anchor.
     */
    override fun changeSharedElement(
        position: Int,
        imagePosition: Int,
    ) {
        val viewHolder = detailsRecyclerView?.findViewHolderForAdapterPosition(position)
        if (viewHolder != null && viewHolder is ViewProvider) {
            try {
                anchorView = viewHolder.getItemView(imagePosition)
            } catch (ignored: Exception) {
            }
        } else if (detailsRecyclerView != null) {
            val mLayoutManager = detailsRecyclerView!!.layoutManager as LinearLayoutManager?
            if (mLayoutManager?.findFirstVisibleItemPosition()!! > position) {
                anchorView = topAnchor
            } else if (mLayoutManager.findLastVisibleItemPosition() < position) {
                anchorView = bottomAnchor
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permissions requested for document downloads come back here and are passed to the
        // download manager, which asked for them in onDocumentClicked.
        documentDownloadManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onFeedbackClicked(feedbackItem: FeedbackItem) {
        presenter.goToForum(feedbackItem)
    }

    override fun onMenuClicked(commentItem: CommentItem) {
        showCommentMenuDialog(commentItem)
    }

    /**
     * Tapping a comment and tapping "show children" both go to presenter.hideCommentsData with the
     * comment id.
     */
    override fun onCommentClicked(commentId: Long) {
        presenter.hideCommentsData(commentId)
    }

    /**
     * Answers use voteComment with the comment id. AddCommentButtonState calls the same method
     * with 0L for a new top-level comment.
     */
    override fun onAnswerClicked(commentId: Long) {
        presenter.voteComment(commentId)
    }

    override fun onAnswerWithPicturesClicked(
        commentId: Long,
        textResult: String,
    ) {
        presenter.onAnswerWithPictures(commentId, textResult)
    }

    override fun onUserPollImagesFailed() {
        Toast.makeText(requireContext(), getString(R.string.vote_fail), Toast.LENGTH_LONG).show()
    }

    override fun onCallClicked(phone: String) {
        presenter.callUp(phone)
    }

    override fun onBrowserLinkClicked(url: String) {
        presenter.openBrowser(url)
    }

    override fun onForumLinkClicked(url: String) {
        presenter.openUrlInApp(url)
    }

    /**
     * Plain links and news links take the same path through presenter.openLink.
     */
    override fun onLinkClicked(link: String) {
        presenter.openLink(link)
    }

    override fun onNewsLinkClicked(link: String) {
        presenter.openLink(link)
    }

    override fun onIframeClicked(url: String) {
        presenter.openUrlExternal(url)
    }

    override fun onTagClicked(tag: String) {
        presenter.openTagSearch(tag)
    }

    override fun onAuthorizedButtonClicked() {
        presenter.openAuth()
    }

    /**
     * The comment reload is posted rather than run inline.
     */
    override fun onOrderSwitchClicked() {
        postViewAction { presenter.reloadComments() }
    }

    override fun onShowChildrenClicked(commentId: Long) {
        presenter.hideCommentsData(commentId)
    }

    /**
     * The saved file name is name plus extension, so "report" and "pdf" give "report.pdf".
     * Permission requests go through this fragment, so their result comes back in
     * onRequestPermissionsResult.
     */
    override fun onDocumentClicked(document: DocumentItem) {
        documentDownloadManager.download(
            document.url,
            document.name,
            "${document.name}.${document.extension}",
            object : DocumentDownloadManager.PermissionCallback {
                override fun onPermissionsRequired(
                    permissions: Array<String>,
                    requestCode: Int,
                ) {
                    this@NewsDetailsFragment.requestPermissions(permissions, requestCode)
                }
            },
        )
    }

    /**
     * Uses recordId, which is 0 when the record was opened by alias only.
     */
    private fun onComplainClicked(commentId: Long) {
        presenter.navigateToComment(recordId, commentId)
    }

    /**
     * For guests there is nothing to ban, so this dialog only explains that and offers cancel.
     */
    private fun showGuestBanDialog(comment: CommentItem) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(comment.user.name)
        alertDialogBuilder.setMessage(resources.getString(R.string.guest_ban_description))
        alertDialogBuilder.setNegativeButton(ru.fenroria.news.lib.profile.R.string.cancel_dialog) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        alertDialogBuilder.create().show()
    }

    private fun showBanDialog(commentItem: CommentItem) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(commentItem.user.name)
        alertDialogBuilder.setMessage(resources.getString(R.string.send_ban_description))
        // Confirming bans the comment author by user id through the presenter.
        alertDialogBuilder.setPositiveButton(ru.fenroria.news.lib.profile.R.string.send_ban_ok) { _: DialogInterface, _: Int ->
            presenter.banUser(commentItem.user.id)
        }
        alertDialogBuilder.setNegativeButton(ru.fenroria.news.lib.profile.R.string.cancel_dialog) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        alertDialogBuilder.create().show()
    }

    override fun onUserClicked(userId: Long) {
        presenter.openProfile(userId)
    }

    override fun onImageClicked(
        position: Int,
        thumbnailUrl: String,
        anchorView: View?,
    ) {
        // The anchor is stored before the presenter reacts, so it is in place if the presenter
        // then calls navigateToGallery.
        this.anchorView = anchorView

        presenter.onImageClicked(position, thumbnailUrl)
    }

    /**
     * Replaces the whole list without a diff, so every row is rebound.
     */
    override fun setList(list: List<Any>) {
        adapter?.setItems(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * scrollTopClick posts once more, so the scroll runs after two postViewAction hops.
     */
    override fun scrollToHeader(index: Int) {
        postViewAction {
            scrollTopClick(index)
        }
    }

    override fun updateDataNew() {
        presenter.showNewsContent()
    }

    override fun sortChangedNew(pos: Int) {
        scrollToHeader(pos)
        hideProgressBar()
    }

    override fun showBroadcastData(detailsModel: DetailsModel) {
        postViewAction { (showData(detailsModel)) }
    }

    override fun updateData() {
        // noop
    }

    override fun updateItem(
        item: Any,
        position: Int,
    ) {
        // noop
    }

    override fun updateItem(
        item: Any,
        commentsBlockTitleItem: CommentsBlockTitleItem,
    ) {
        // noop
    }

    override fun addDataToBottom(map: List<Any>) {
        adapter?.addItems(map)
    }

    override fun showBottomError(error: Throwable) {
        // The error object is not shown. The adapter only switches its bottom row to the error
        // state.
        postViewAction { adapter?.showBottomError() }
    }

    override fun removeData(
        position: Int,
        sizeOf: Int,
        fromIdleThread: Boolean,
    ) {
        // With fromIdleThread set, the removal is posted through postViewAction. Otherwise the
        // adapter changes immediately.
        if (fromIdleThread) {
            postViewAction { adapter?.removeData(position, sizeOf) }
        } else {
            adapter?.removeData(position, sizeOf)
        }
    }

    override fun insertData(
        dataList: List<Any>,
        indexPositionRez: Int,
        sizeOf: Int,
    ) {
        postViewAction {
            adapter?.insertData(dataList, indexPositionRez, sizeOf)
        }
    }

    override fun showBottomLoading(show: Boolean) {
        adapter?.showBottomLoading(show)
        // Hiding the bottom loader also schedules the progress bar to hide after the 4000 ms
        // delay.
        if (!show) {
            hideProgressBar()
        }
    }

    /**
     * Reports the last visible row to the presenter on every callback. In the default state the
     * button slides out while scrolling down and back in while scrolling up. In the add-comment
     * state scrolling down slides it in, and no case hides it. The isStarted checks stop an
     * animation from restarting while it runs.
     */
    private val listScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                presenter.onCommentPageChanged(layoutManager.findLastVisibleItemPosition())
                if (dy > 0 && commentButton?.visibility == View.VISIBLE && hideAnimation?.isStarted == false && state is DefaultCommentButtonState) {
                    hideAnimation?.start()
                    return
                }
                if (dy > 0 && commentButton?.visibility != View.VISIBLE && showAnimation?.isStarted == false && state is AddCommentButtonState) {
                    showAnimation?.start()
                    return
                }
                if (dy < 0 && commentButton?.visibility != View.VISIBLE && showAnimation?.isStarted == false && state is DefaultCommentButtonState) {
                    showAnimation?.start()
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // Paired with removeListener in onStop, so rating callbacks arrive only while the fragment
        // is started.
        appRateController.addListener(appRateListener)
    }

    /**
     * Every resume notifies the parent listener, attaches the presenter's view logic, resends any
     * vote still pending, takes over the parent's menu and checks the comment sort again.
     */
    override fun onResume() {
        super.onResume()
        newsDetailsFragmentListener?.onFragmentShown()
        presenter.onViewAttached()
        presenter.resendPendingVote()
        menuHolder?.setMenuListener(menuListener)
        presenter.checkCommentSort()
    }

    override fun onPause() {
        super.onPause()
        menuHolder?.removeListener(menuListener)
    }

    override fun onStop() {
        appRateController.removeListener(appRateListener)
        // Audio playback stops whenever the fragment leaves the started state.
        presenter.stopAudioPlayback()
        super.onStop()
    }

    override fun shareNews(text: String) {
        ShareHelper.shareText(requireContext(), text)
        AnalyticsTracker.trackShare("", ContentType.NEWS)
    }

    /**
     * Caches the flag for onCreateOptionsMenu, because favoriteMenuItem is still null before the
     * menu is built.
     */
    override fun setFavoriteIcon(isFavorite: Boolean) {
        this.isFavorite = isFavorite
        ImageUtils.setFavoriteIcon(isFavorite, favoriteMenuItem)
    }

    override fun scrollToPosition(pos: Int) {
        val headerHeight: Int = requireContext().resources.getDimensionPixelSize(R.dimen.comment_header_height)
        detailsRecyclerView?.let {
            (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, headerHeight)
        }
    }

    /**
     * An offset of 0 puts the row at the very top. Exceptions, such as a layout manager of another
     * type, are swallowed.
     */
    override fun scrollTopClick(index: Int) {
        postViewAction {
            try {
                detailsRecyclerView?.let { recyclerView ->
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun provideRouter(): Router = router

    /**
     * Returns whatever the presenter's goBack decides, which tells the caller whether the back
     * press was consumed.
     */
    override fun onBackPressed(): Boolean {
        return presenter.goBack()
    }

    override fun showData(detailsModel: DetailsModel) {
    }

    /**
     * Item 0 opens the complaint flow, and item 1 opens the ban dialog for a user id above 0 or
     * the guest dialog for any other id. Other indexes do nothing.
     */
    override fun showCommentMenuDialog(commentItem: CommentItem) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        val menu = resources.getStringArray(R.array.comment_menu)

        alertDialogBuilder.setItems(menu as Array<CharSequence>) { _, which ->
            when (which) {
                0 -> {
                    onComplainClicked(commentItem.id)
                }
                1 -> {
                    if (commentItem.user.id > 0) showBanDialog(commentItem) else showGuestBanDialog(
                        commentItem,
                    )
                }
            }
        }

        alertDialogBuilder.create().show()
    }

    /**
     * The comment button's click behaviour, swapped by changeCommentButtonAppearance.
     * listScrollListener also checks the state type to decide when to animate the button.
     */
    interface CommentButtonState {
        fun onClick()
    }

    inner class DefaultCommentButtonState : CommentButtonState {
        override fun onClick() {
            presenter.onCommentsScrolled()
        }
    }

    inner class AddCommentButtonState : CommentButtonState {
        override fun onClick() {
            presenter.voteComment(0L)
        }
    }

    /**
     * Implemented by a parent fragment that wants to know about onResume. onAttach picks it up and
     * onDetach releases it.
     */
    interface NewsDetailsFragmentListener {
        fun onFragmentShown()
    }

    companion object {
        /**
         * The keys are shared by the arguments and the saved state, so onCreate reads either one
         * with the same names.
         */
        private const val CONNECTION_REFUSED_ERROR = -6

        private const val EXTRA_RECORD_ID = "news details id"
        private const val EXTRA_RECORD_ALIAS = "news details alias"
        private const val EXTRA_REGION_ID = "news region id"
        private const val EXTRA_IS_NESTED = "news is nested"

        /**
         * A null newsId leaves EXTRA_RECORD_ID out, so onCreate reads 0 and loads by alias only. A
         * null alias is stored as null and read back as "".
         */
        fun create(
            newsId: Long?,
            recordAlias: String?,
            regionId: Int = 0,
            isNested: Boolean = false,
        ): NewsDetailsFragment =
            NewsDetailsFragment().also {
                val bundle =
                    Bundle().apply {
                        newsId?.let { putLong(EXTRA_RECORD_ID, it) }
                        putString(EXTRA_RECORD_ALIAS, recordAlias)
                        putInt(EXTRA_REGION_ID, regionId)
                        putBoolean(EXTRA_IS_NESTED, isNested)
                    }
                it.arguments = bundle
            }
    }
}
