/*
 * Shows a news digest as a scrolling list: phone and tablet layouts, a floating all-news button,
 * pull-to-refresh, loading and error states, a toolbar with an overflow menu, and launches for
 * photo, video, YouTube and stories screens. Arguments are read and injection runs in onCreate
 * before the Moxy presenter is built from the injected collaborators. onViewCreated wires the
 * views in a fixed order, and onStart asks the presenter to load the digest. The presenter calls
 * back through the DigestFragmentView methods (showData, showError, showLoading, navigate…), and
 * user clicks from the adapter are forwarded to the presenter. onDestroyView undoes the view
 * wiring and restores the window background.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ads.AdsManager
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.DigestFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.activity.DigestPhotoActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.DigestVideoActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.VideoYouTubeActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.screen.NewStoriesActivity
import ru.fenroria.news.lib.news.presentation.ui.adapter.DigestAdapter
import ru.fenroria.news.lib.news.presentation.ui.widget.MigrationDialog
import ru.fenroria.news.lib.news.presentation.utils.VerticalMarginItemDecoration
import ru.fenroria.news.lib.news.presentation.view.DigestFragmentView

import unnamed.AdsHandler
import unnamed.AnalyticsTracker
import unnamed.AutoController
import unnamed.BackPressHandler
import unnamed.ClickListener
import unnamed.CommentsLogic
import unnamed.ContextAdsHandler
import unnamed.DayBundleSaver
import unnamed.DigestSection
import unnamed.DigestType
import unnamed.EventBus
import unnamed.FragmentInjectorProvider
import unnamed.ComponentFactory
import unnamed.GetDigestInteractor
import unnamed.GetMenuInteractor
import unnamed.GetStoriesInteractor
import unnamed.HotNewController
import unnamed.ImageUtils
import unnamed.InterstitialAdStore
import unnamed.ItemListHolder
import unnamed.LayoutStrategy
import unnamed.LinkResolver
import unnamed.LogActivityInteractor
import unnamed.MenuCache
import unnamed.MigrationObserver
import unnamed.NewsDetailsNavigator
import unnamed.OverflowMenu
import unnamed.OverflowMenuPopup
import unnamed.PhoneAdsHandler
import unnamed.PositionStore
import unnamed.PreferencesFacade
import unnamed.FeedController
import unnamed.Router
import unnamed.RubricClickListener
import unnamed.RubricItem
import unnamed.SessionParameterSaver
import unnamed.SharedElementObserver
import unnamed.StoriesController
import unnamed.ThemeItem
import unnamed.VideoShortsBundleSaver
import unnamed.ViewUtils
import unnamed.WidgetClickListener
import unnamed.inject
import unnamed.setTooltipVisible

class DigestFragment : BaseFragment(), DigestFragmentView, BackPressHandler, ClickListener,
    WidgetClickListener, RubricClickListener {

    /**
     * These lateinit fields are left for the injector called in onCreate; each throws
     * UninitializedPropertyAccessException if read before it is assigned, and
     * provideDigestFragmentPresenter reads most of them.
     */
    lateinit var autoController: AutoController
    lateinit var eventBus: EventBus
    lateinit var preferencesFacade: PreferencesFacade
    lateinit var getDigestInteractor: GetDigestInteractor
    lateinit var getMigrationInteractor: MigrationObserver
    lateinit var getMenuInteractor: GetMenuInteractor

    @InjectPresenter
    lateinit var presenter: DigestFragmentPresenter

    /**
     * Both are set in applyArguments, and title is replaced later by showSearchTitle; an empty
     * title switches the toolbar to the logo and the all-news button to the news_title string.
     */
    private lateinit var rubricName: String
    private lateinit var title: String

    private var detailsRecyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyStateView: EmptyStateView? = null
    private var allNewsButton: MaterialButton? = null
    private var offlineLabel: FrameLayout? = null
    private var errorText: TextView? = null

    lateinit var commentsLogic: CommentsLogic

    private var showAnimation: ObjectAnimator? = null
    private var hideAnimation: ObjectAnimator? = null
    lateinit var logActivityInteractor: LogActivityInteractor

    lateinit var setPhotoBundleInteractor: DayBundleSaver

    lateinit var setVideoBundleInteractor: SessionParameterSaver

    lateinit var setVideoShortsBundleInteractor: VideoShortsBundleSaver

    lateinit var resolveNewsLinkInteractor: LinkResolver

    lateinit var router: Router

    private var toolbar: Toolbar? = null
    private var overflowMenu: OverflowMenuPopup? = null

    lateinit var getStoriesInteractor: GetStoriesInteractor

    lateinit var hotNewController: HotNewController

    lateinit var storiesController: StoriesController

    /**
     * Null until provideDigestFragmentPresenter sets it to the negation of ImageUtils.isDarkTheme,
     * which is then passed on as isInstallFromUpdate.
     */
    var sd: Boolean? = null

    private var adapter: DigestAdapter? = null

    lateinit var interstitialAdStore: InterstitialAdStore

    lateinit var sharedElementObserver: SharedElementObserver

    /**
     * Read from arguments and handed to the presenter only; the presenter later calls
     * showSearchTitle to change the title.
     */
    private var isSearchTitle: Boolean = false

    override val layoutRes: Int = R.layout.fragment_digest

    /**
     * The stories thumbnail last clicked, set in onStoriesClicked; navigateToStories does nothing
     * while it is null.
     */
    var imageStories: ImageView? = null

    private fun applyArguments() {
        // A missing bundle or key falls back to "" or false, so the lateinit strings are always
        // assigned once this runs.
        rubricName = arguments?.getString(EXTRA_RUBRIC_NAME, "") ?: ""
        title = arguments?.getString(EXTRA_TITLE, "") ?: ""
        isSearchTitle = arguments?.getBoolean(EXTRA_SEARCH_TITLE, false) ?: false
    }

    /**
     * The tablet check comes first, so a phone held sideways is still PHONE; this method never
     * returns UNKNOWN.
     */
    private fun getDigestType(): DigestType {
        val digestType: DigestType = when {
            !ViewUtils.isTablet(requireContext()) ->
                DigestType.PHONE
            ViewUtils.isLandscape(requireContext()) ->
                DigestType.TABLET_LAND
            else ->
                DigestType.TABLET_PORT
        }
        return digestType
    }

    /**
     * Maps the device type one-to-one onto the adapter's layout strategy; the UNKNOWN branch keeps
     * the when exhaustive and falls back to DEFAULT.
     */
    private fun getLayoutStrategy(): LayoutStrategy = when (getDigestType()) {
        DigestType.PHONE -> LayoutStrategy.PHONE
        DigestType.TABLET_PORT -> LayoutStrategy.TABLET_PORT
        DigestType.TABLET_LAND -> LayoutStrategy.TABLET_LAND
        DigestType.UNKNOWN -> LayoutStrategy.DEFAULT
    }

    /**
     * Must run after initFabButton, because the animators capture allNewsButton as their target at
     * creation time.
     */
    private fun initAnimation() {
        // Slides the button 350 pixels down over 250 ms, and only marks it not visible at the end,
        // so the slide-out stays visible while it runs.
        hideAnimation =
            ObjectAnimator.ofFloat(allNewsButton, View.TRANSLATION_Y, 0f, 350f).apply {
                duration = 250
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        allNewsButton?.let { ViewUtils.setVisible(it, false) }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            }

        // The reverse slide, 350 to 0; visibility is switched on at the start so the button is
        // seen while it moves in.
        showAnimation =
            ObjectAnimator.ofFloat(allNewsButton, View.TRANSLATION_Y, 350f, 0f).apply {
                duration = 250
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        allNewsButton?.let { ViewUtils.setVisible(it, true) }
                    }
                })
            }
    }

    /**
     * The button starts hidden (showData reveals it); the click handler and scroll listener are
     * attached only on phones and portrait tablets, so in landscape on a tablet the button never
     * reacts or animates.
     */
    private fun initFabButton(view: View) {
        allNewsButton = view.findViewById(R.id.allNewsButton)
        allNewsButton?.let { ViewUtils.setVisible(it, false) }
        if (ViewUtils.isTablet(requireContext())) {
            // Tablets in landscape get no button handling
            if (!ViewUtils.isLandscape(requireContext())) {
                allNewsButton?.setOnClickListener {
                    // An empty rubric title opens the rubric page under the generic news_title
                    // string instead.
                    val title = if (title.isNotEmpty()) {
                        title
                    } else {
                        getString(R.string.news_title)
                    }
                    presenter.openRubricPage(title)
                }
                // Needs detailsRecyclerView, so initRecyclerView must have run before this.
                detailsRecyclerView?.addOnScrollListener(
                    listScrollListener
                )
            }
        } else {
            allNewsButton?.setOnClickListener {
                val title = if (title.isNotEmpty()) {
                    title
                } else {
                    getString(R.string.news_title)
                }
                presenter.openRubricPage(title)
            }
            detailsRecyclerView?.addOnScrollListener(
                listScrollListener
            )
        }
    }

    /**
     * Without a toolbar no popup is created, and setOverflowMenuData and showOverflowMenu then do
     * nothing; each initToolbar call builds a new popup.
     */
    private fun initOverflowMenu() {

        toolbar?.let {
            overflowMenu =
                OverflowMenu.create(requireContext(), it, this)
        }
    }

    /**
     * Positive dy hides the button and negative dy shows it; the isStarted checks stop a running
     * animation being restarted on every scroll frame, and a null animator (after onDestroyView)
     * makes isStarted null, so nothing starts.
     */
    private val listScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                if (allNewsButton != null && allNewsButton?.visibility == View.VISIBLE && hideAnimation?.isStarted == false) {
                    hideAnimation?.start()
                }
            } else if (dy < 0) {
                if (allNewsButton?.visibility != View.VISIBLE && showAnimation?.isStarted == false) {
                    showAnimation?.start()
                }
            }
            // Every scroll event, in either direction, also passes the current ad-load flag and
            // the visible-element list to the presenter.
            presenter.attachRecyclerLogger(recyclerView, isAdLoadIsOver, contentListVisibleElements)
        }
    }
    /**
     * Rebuilt in showData with one (item, false) pair per adapter item, e.g. three items give
     * [(a,false),(b,false),(c,false)].
     */
    private var contentListVisibleElements: MutableList<Pair<Any, Boolean>> = ArrayList()
    /**
     * Shared-element source for the gallery transition, set both by onPhotoItemClicked and by the
     * adapter's onSharedViewChanged callback.
     */
    var anchorView: View? = null

    /**
     * The adapter reuses the presenter's feed, auto, hot-news and stories controllers, so the
     * presenter must already exist; the list keeps its scroll state through listController, and
     * the adapter restores its own state from savedInstanceState.
     */
    private fun initRecyclerView(view: View, savedInstanceState: Bundle?) {
        detailsRecyclerView = view.findViewById(R.id.detailsRecyclerView)
        val viewPool =
            RecyclerView.RecycledViewPool()
        val adsManager = AdsManager(requireContext().applicationContext)
        val remoteConfig =
            (requireContext().applicationContext as CoreApp).coreComponent()
        adapter = DigestAdapter(
            recycledViewPool = viewPool,
            onSectionClickListener = this,
            onWidgetClickListener = this,
            adsStorage = adsManager,
            adsConfig = remoteConfig,
            feedController = presenter.feedController,
            autoController = presenter.autoController,
            layoutStrategy = getLayoutStrategy(),
            listStateController = listController,
            glide = Glide.with(this),
            sharedElementObserver = sharedElementObserver,
            onSharedViewChanged = { anchorView = it },
            currentRegionId = preferencesFacade.getCurrentRegionId(),
            hotNewController = presenter.hotNewController,
            storiesController = presenter.storiesController,
            adBlock = presenter.resolveAppComponent(requireContext()),
            isTestMode = preferencesFacade.testMode(),
            onAdLoadIsOver = ::setAdLoadComplete
        ).apply { restoreInstanceState(savedInstanceState) }
        // A vertical LinearLayoutManager is required: scrollPosition casts the layout manager to
        // this type.
        detailsRecyclerView?.layoutManager = LinearLayoutManager(context)
        detailsRecyclerView?.setHasFixedSize(true)
        detailsRecyclerView?.addItemDecoration(
            VerticalMarginItemDecoration(requireContext(), R.dimen.xsmall_margin)
        )
        detailsRecyclerView?.adapter = adapter
    }

    /**
     * Passed to the adapter as onAdLoadIsOver; the flag then stays true for the life of the
     * fragment.
     */
    private fun setAdLoadComplete() {
        isAdLoadIsOver = true
    }

    private var isAdLoadIsOver: Boolean = false

    /**
     * Chosen once per fragment instance on first access, first reached while building the
     * presenter: phones get PhoneAdsHandler, both tablet types get ContextAdsHandler.
     */
    private val adsHandler: AdsHandler<DigestSection> by lazy {
        when (getDigestType()) {
            DigestType.PHONE -> PhoneAdsHandler(preferencesFacade)
            else -> ContextAdsHandler(requireContext().applicationContext, preferencesFacade)
        }
    }

    private fun initSwipeRefreshLayout(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // A pull gesture triggers a full digest reload through the presenter.
        swipeRefreshLayout?.setOnRefreshListener { presenter.reloadDigest() }
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
        swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
    }

    /**
     * Adapter state is written into the same bundle after the fragment's own; any exception from
     * either step is caught and ignored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            adapter?.onSaveInstanceState(outState)
        } catch (e: Exception) {
        }
    }

    /**
     * Empty title: the app logo with no text. Otherwise the logo is cleared, the title is shown
     * and the up arrow is enabled, whose android.R.id.home press reaches
     * presenter.handleBackPressed.
     */
    private fun initToolbar() {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            if (this@DigestFragment.title.isEmpty()) {
                ImageUtils.setAppLogo(this)
                setDisplayShowTitleEnabled(false)
            } else {
                setLogo(0)
                setTitle(this@DigestFragment.title)
                setDisplayShowTitleEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }
        initOverflowMenu()
    }

    /**
     * Moxy calls this to build the presenter; it reads rubricName, isSearchTitle and the injected
     * fields, so applyArguments and injection in onCreate must have run first.
     */
    @ProvidePresenter
    fun provideDigestFragmentPresenter(): DigestFragmentPresenter {
        sd = !ImageUtils.isDarkTheme(requireContext())
        return DigestFragmentPresenter(
            rubricName = rubricName,
            router = router,
            getDigestInteractor = getDigestInteractor,
            getMigrationInteractor = getMigrationInteractor,
            setPhotoBundle = setPhotoBundleInteractor,
            setVideoBundle = setVideoBundleInteractor,
            setVideoShortsBundle = setVideoShortsBundleInteractor,
            eventBus = eventBus,
            navigationController = ComponentFactory.get(requireContext()),
            adsHandler = adsHandler,
            feedController = FeedController(),
            autoController = autoController,
            resolveNewsLinkInteractor = resolveNewsLinkInteractor,
            getMenuInteractor = getMenuInteractor,
            isSearchTitle = isSearchTitle,
            hotNewController = hotNewController,
            preferencesFacade = preferencesFacade,
            interstitialAdStore = interstitialAdStore,
            storiesInteractor = getStoriesInteractor,
            storiesController = storiesController,
            isInstallFromUpdate = sd!!,
            logActivityInteractor = logActivityInteractor,
            activity = requireActivity()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Darkens the window background while this fragment has a view; onDestroyView sets it back
        // to background_light.
        activity?.window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.background_dark
            )
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments and injection come before super.onCreate because the presenter, built from
        // them, is read straight after it.
        applyArguments()
        activity?.let { activity ->
            FragmentInjectorProvider.get(activity)?.let {
                it.inject(this)
            }
        }
        super.onCreate(savedInstanceState)
        presenter.activity = requireActivity()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.digest_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both the toolbar up arrow and the system back key (onBackPressed) go through the
            // same presenter handler.
            android.R.id.home -> presenter.handleBackPressed()
            R.id.sections -> presenter.onSearchClicked()
            R.id.search -> presenter.goBackToDigest()
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Order matters: the recycler exists before initFabButton attaches its scroll listener, the
     * toolbar is found before initToolbar builds the overflow menu, and the button exists before
     * initAnimation targets it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initRecyclerView(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        initToolbar()
        initSwipeRefreshLayout(view)
        initFabButton(view)
        initAnimation()
        emptyStateView = view.findViewById(R.id.emptyStateView)
        val labelView = view.findViewById<View>(R.id.offlineLabel)
        // View.findViewById matches the view itself first, so offlineLabel is the same view as
        // labelView, while errorText is looked up inside it.
        offlineLabel = labelView.findViewById(R.id.offlineLabel)
        errorText = labelView.findViewById(R.id.errorText)
        presenter.trackTopMenuView()
    }

    override fun setOverflowMenuData(menuContainer: MenuCache) {
        overflowMenu?.setData(menuContainer)
    }

    fun closeTooltip() {
        preferencesFacade.setTooltipVisible(false)
    }

    /**
     * Opening the menu also records a top-menu scroll event; hiding records nothing.
     */
    override fun showOverflowMenu(show: Boolean) {
        if (show) {
            presenter.trackTopMenuScroll()
            overflowMenu?.show()
        } else {
            overflowMenu?.hide()
        }
    }

    override fun onListItemClicked(id: Long) {
        presenter.openNewsFullScreen(id)
    }

    override fun onCommentsIconClicked(id: Long) {
        presenter.openNewsWithSettings(id)
    }

    override fun onVideoItemClicked(itemId: Int) {
        presenter.onVideoItemClicked(itemId)
    }

    /**
     * The clicked view is kept as the shared element before the presenter decides to call
     * navigateToGallery.
     */
    override fun onPhotoItemClicked(itemId: Int, imageLink: String, view: View) {
        anchorView = view
        presenter.onPhotoItemClicked(itemId, imageLink)
    }

    override fun navigateToVideo() {
        startActivityForResult(
            DigestVideoActivity.createIntent(requireContext()),
            TARGET_URL_REQUEST
        )
    }

    fun navigateToExchange() {
        onExchangeWidgetClicked()
    }

    fun navigateToWeather() {
        onWeatherWidgetClicked()
    }

    /**
     * The exit callback maps the first transition name to anchorView; with no anchor the
     * transition runs without a shared element. A result from this screen is handled under
     * TARGET_URL_REQUEST in onActivityResult.
     */
    override fun navigateToGallery() {
        val intent = DigestPhotoActivity.createIntent(requireContext())
        requireActivity().setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                if (anchorView != null && names.isNotEmpty()) {
                    sharedElements[names[0]] = anchorView!!
                }
            }
        })
        val options = anchorView?.let {
            ActivityOptions.makeSceneTransitionAnimation(
                activity,
                it,
                getString(R.string.shared_photo_id)
            ).toBundle()
        } ?: ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
        startActivityForResult(intent, TARGET_URL_REQUEST, options)
    }

    override fun navigateToYoutubeVideo(videoId: String) {
        startActivityForResult(
            VideoYouTubeActivity.createIntent(
                requireContext(),
                videoId
            ),
            TARGET_URL_REQUEST
        )
    }

    override fun hideErrorLabel() {
        offlineLabel?.visibility = View.GONE
    }

    /**
     * Restores the list after loading or error: hides the offline strip and empty state, stops the
     * refresh spinner and re-enables pulling, and shows the all-news button under the same phone
     * and portrait-tablet rule as initFabButton.
     */
    override fun showData(newsModel: ItemListHolder) {
        offlineLabel?.visibility = View.GONE
        swipeRefreshLayout?.isEnabled = true
        swipeRefreshLayout?.isRefreshing = false
        detailsRecyclerView?.visibility = View.VISIBLE
        emptyStateView?.visibility = View.GONE
        if (ViewUtils.isTablet(requireContext())) {
            if (!ViewUtils.isLandscape(requireContext())) {
                allNewsButton?.let { ViewUtils.setVisible(it, true) }
            }
        }
        else
        {
            allNewsButton?.let { ViewUtils.setVisible(it, true) }
        }
        adapter?.setItems(newsModel)
        contentListVisibleElements =
            (adapter?.items?.map { Pair<Any, Boolean>(it, false) } ?: emptyList()).toMutableList()
        // On tablets the pool cap for view type 0 is raised to 10 around the full rebind;
        // afterwards every device type ends with a cap of 5.
        if (getDigestType() == DigestType.TABLET_PORT || getDigestType() == DigestType.TABLET_LAND) {
            detailsRecyclerView?.recycledViewPool?.setMaxRecycledViews(0, 10)
        }
        adapter?.notifyDataSetChanged()
        detailsRecyclerView?.recycledViewPool?.setMaxRecycledViews(0, 5)
    }

    /**
     * The full-screen error replaces the list, disables pull-to-refresh and offers a retry button
     * that refreshes silently; no-connection errors are not sent to analytics, other errors are.
     */
    override fun showError(error: Throwable) {
        offlineLabel?.visibility = View.GONE
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = false
        detailsRecyclerView?.visibility = View.INVISIBLE
        emptyStateView?.visibility = View.VISIBLE
        allNewsButton?.let { ViewUtils.setVisible(it, false) }
        if (error is NoInternetConnectionException) {
            emptyStateView?.setViewData(
                R.drawable.connection_icon,
                R.string.network_error,
                R.string.load_again,
                object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.refreshDigestSilently()
                    }
                })
        } else {
            emptyStateView?.setViewData(
                R.drawable.error_icon,
                R.string.news_loading_error,
                R.string.load_again,
                object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.refreshDigestSilently()
                    }
                })
            AnalyticsTracker.logError(
                error,
                "NewsDigest error",
                "failed to show a digest"
            )
        }
    }

    /**
     * The light error variant keeps the current list and only shows the strip with a message,
     * leaving pull-to-refresh on; as in showError, only errors other than no-connection are
     * logged.
     */
    override fun showErrorLabel(error: Throwable) {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = true
        val isNoInternet = error is NoInternetConnectionException
        val text: String = if (isNoInternet) {
            requireContext().resources.getString(R.string.network_error)
        } else {
            requireContext().resources.getString(R.string.news_loading_error)
        }
        if (!isNoInternet) AnalyticsTracker.logError(
            error,
            "NewsDigest label error",
            "failed to load a digest"
        )
        errorText?.text = text
        offlineLabel?.visibility = View.VISIBLE
    }

    override fun showLoadingLabel(show: Boolean) {
        swipeRefreshLayout?.isRefreshing = show
    }

    /**
     * Both the list and the empty-state view are made visible, with the empty state in its loading
     * mode; the button is hidden until showData.
     */
    override fun showLoading() {
        offlineLabel?.let { ViewUtils.setVisible(it, false) }
        allNewsButton?.let { ViewUtils.setVisible(it, false) }
        swipeRefreshLayout?.isEnabled = false
        detailsRecyclerView?.let { ViewUtils.setVisible(it, true) }
        emptyStateView?.let { ViewUtils.setVisible(it, true) }
        emptyStateView?.showLoading(true)
    }

    /**
     * Asks postViewAction to run the presenter's stories-after-install check after a 1700L delay.
     */
    override fun showTTT() {
        postViewAction(
            1700L
        ) {
            presenter.maybeShowStoriesAfterInstall()
        }
    }

    /**
     * Posted so it runs once the view is ready; the target item is placed at the top with offset
     * 0. A failure, such as a null layout manager after onDestroyView failing the cast, is caught
     * and ignored.
     */
    fun scrollPosition(position: Int) {
        postViewAction {
            try {
                presenter.setDigestFlag(true)
                detailsRecyclerView?.let {
                    (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun showTooltipWeatherHere(weatherDigest: View) {
    }

    override fun onLinkClicked(link: String) {
        presenter.openResolvedLink(link, "")
    }

    /**
     * Runs only if a stories thumbnail was clicked first; the result comes back under
     * REQUEST_CODE_LINK and carries EXTRA_LINK.
     */
    override fun navigateToStories() {
        imageStories?.let { it ->
            val intent = Intent(requireContext(), NewStoriesActivity::class.java)
            requireActivity().setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                    if (names.isNotEmpty()) {
                        sharedElements[names[0]] = it
                    }
                }
            })
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity, imageStories, "shared_stories_id"
            ).toBundle()
            startActivityForResult(
                intent,
                REQUEST_CODE_LINK,
                options
            )
        }
    }

    override fun onStoriesClicked(id: Int, view: ImageView, currentId: String, title: String) {
        imageStories = view
        presenter.onStoriesClicked(id)
    }

    override fun onSectionLinkClicked(link: String, sectionName: String) {
        presenter.openResolvedLink(link, sectionName)
    }

    override fun showMigrationDialog(mode: Int) {
        MigrationDialog.newInstance(mode).show(
            childFragmentManager, "migrationDialog"
        )
    }

    override fun onFavoriteClicked() {
        presenter.onFavoriteClicked()
    }

    override fun onHistoryClicked() {
        presenter.onHistoryClicked()
    }

    override fun onStart() {
        super.onStart()
        presenter.loadDigest(digestType = getDigestType())
    }

    /**
     * Rebuilds the toolbar with the new title, which also replaces the overflow popup.
     */
    override fun showSearchTitle(name: String) {
        title = name
        initToolbar()
    }

    /**
     * The two request codes differ (104 and 101), so at most one branch runs for a result. Each
     * branch reads its own extra key and forwards the link with an empty section name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LINK) {
            if (data != null) {
                val link: String? = data.getStringExtra(EXTRA_LINK)
                presenter.openResolvedLink(link, "")
            }
        }
        if ((resultCode == Activity.RESULT_OK) && (requestCode == TARGET_URL_REQUEST)) {
            if (data != null) {
                val targetUrl: String? = data.getStringExtra("extra target url")
                if (targetUrl != null) {
                    presenter.openResolvedLink(targetUrl, "")
                }
            }
        }
    }

    /**
     * Detaches the list and adapter and cancels the animators before the view goes away; nulling
     * the animators makes the scroll checks harmless, and the ad store is cleared with the view.
     */
    override fun onDestroyView() {
        detailsRecyclerView?.clearOnScrollListeners()
        detailsRecyclerView?.adapter = null
        detailsRecyclerView?.layoutManager = null
        adapter = null
        showAnimation?.cancel()
        showAnimation = null
        hideAnimation?.cancel()
        hideAnimation = null
        activity?.window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.background_light
            )
        )
        interstitialAdStore.clear()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return presenter.handleBackPressed()
    }

    /**
     * Does nothing unless the host activity implements NewsDetailsNavigator; navigateToWeather and
     * navigateToExchange reuse these handlers.
     */
    override fun onWeatherWidgetClicked() {
        val activity = (activity as? NewsDetailsNavigator)
        activity?.goToWeatherScreen()
    }

    override fun onExchangeWidgetClicked() {
        val activity = (activity as? NewsDetailsNavigator)
        activity?.goToExchangeScreen()
    }

    override fun onTrafficWidgetClicked(trafficUrl: String) {
        presenter.openExternalLink(trafficUrl)
    }

    override fun onThemeClicked(themeItem: ThemeItem) {
        presenter.onThemeSelected(themeItem)
    }

    override fun onRubricClicked(model: RubricItem) {
        presenter.onRubricSelected(model)
    }

    override fun onRubricClicked(id: Long, title: String) {
        presenter.openRubricById(id, title)
    }

    override fun onThemeClicked(id: Long, title: String) {
        presenter.openThemeById(id, title)
    }

    /**
     * Passed to the adapter as listStateController; it is a property initializer, so it exists
     * before onViewCreated even though it is declared last.
     */
    private val listController = PositionStore()

    companion object {
        private const val EXTRA_RUBRIC_NAME = "digest rubric name"
        private const val EXTRA_TITLE = "digest title"
        private const val EXTRA_SEARCH_TITLE = "search title"
        const val EXTRA_LINK = "extra link"
        private const val TARGET_URL_REQUEST = 101
        const val REQUEST_CODE_LINK = 104

        // All arguments default to empty or false, which applyArguments reads back unchanged; an
        // empty rubricName and title give the main digest with the app logo.
        fun create(rubricName: String = "", title: String = "", isSearchTitle: Boolean = false): DigestFragment {
            return DigestFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_RUBRIC_NAME, rubricName)
                    putString(EXTRA_TITLE, title)
                    putBoolean(EXTRA_SEARCH_TITLE, isSearchTitle)
                }
            }
        }
    }
}
