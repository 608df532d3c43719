/*
 * Hosts bottom-bar navigation by building the tab collection and the bar menu from a remote-config
 * flag and the stored tab mode, creating BottomNavigationPresenter from injected dependencies, and
 * routing Cicerone Replace and Back commands to a FragmentHolder or to finish. Launch intents are
 * read in onCreate and onNewIntent for a push news id, a widget news id and deep-link data, and
 * each match leads to opening a news item, a URL or a tab. Lifecycle pairs keep shared state in
 * step: the navigator is attached in onResumeFragments and detached in onPause, presenter
 * subscriptions follow onResume and onPause, and the player listener lives from onStart to onStop.
 */
package ru.fenroria.news.navigation.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.Replace
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.NuevoApp
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.moxy.MvpAppCompatActivity
import ru.fenroria.news.navigation.presentation.presentation.BottomBarNavigationView
import ru.fenroria.news.navigation.presentation.presentation.BottomNavigationPresenter
import ru.rugion.android.news.r72.R
import unnamed.AnalyticsTracker
import unnamed.AppRateController
import unnamed.AppStartEvent
import unnamed.AppStartInfoFactory
import unnamed.Billing
import unnamed.BackPressHandler
import unnamed.Command
import unnamed.CiceroneHolder
import unnamed.CommentListScreenEvent
import unnamed.CommentsComponent
import unnamed.CommentsScreenType
import unnamed.ComponentFactory
import unnamed.EventBus
import unnamed.EventSource
import unnamed.ExchangeComponent
import unnamed.FragmentHolder
import unnamed.Navigator
import unnamed.NavigationCallbacks
import unnamed.NavigationHolder
import unnamed.NewsDetailsNavigator
import unnamed.NewsPagerParams
import unnamed.OpenSource
import unnamed.OpenSourceEvent
import unnamed.PlayerControls
import unnamed.PreferencesFacade
import unnamed.ProfileComponent
import unnamed.PushEvent
import unnamed.PushType
import unnamed.Router
import unnamed.BottomBarTab
import unnamed.ScreenCollection
import unnamed.ScreenCollectionFactory
import unnamed.Tab
import unnamed.TabEvent
import unnamed.getMainComponent

class BottomBarNavigationActivity : MvpAppCompatActivity(), BottomBarNavigationView, NavigationCallbacks, NewsDetailsNavigator {

    @Inject
    lateinit var ciceroneHolder: CiceroneHolder

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var preferences: PreferencesFacade

    @Inject
    lateinit var navigatorHolder: EventSource

    @Inject
    lateinit var appRateController: AppRateController

    /**
     * Besides player callbacks, this controller receives the bar's on-screen y position from
     * onWindowFocusChanged and is stopped in onDestroy.
     */
    @Inject
    lateinit var bottomNavigationController: PlayerControls

    @Inject
    lateinit var billing: Billing

    @Inject
    lateinit var eventBus: EventBus

    @InjectPresenter
    lateinit var presenter: BottomNavigationPresenter

    private var bottomNavigationBar: BottomNavigationView? = null

    /**
     * Runs the delayed news openings on the main looper; onStop clears every pending callback, so
     * an opening still waiting out its 500 ms is dropped.
     */
    private val uiThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Lazy so that one listener instance exists; removeOnGlobalLayoutListener only detaches the
     * same object that was added.
     */
    private val keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            handleLayoutChange(this)
        }
    }

    private var root: LinearLayout? = null

    private lateinit var fragmentHolder: FragmentHolder
    private lateinit var navigationHolder: NavigationHolder

    private lateinit var tabsContainer: ScreenCollection
    /**
     * Read from remote config in onCreate; it chooses both the tab collection and which bar menu
     * is inflated.
     */
    private var videoButtonIsVisible = false

    private lateinit var bottomNavigationListener: PlayerControls.Listener

    /**
     * Receives router commands only while attached between onResumeFragments and onPause;
     * runCatching stops at the first failing command and discards its exception, and commands
     * other than Replace and Back do nothing.
     */
    private val navigator = object : Navigator {
        override fun applyCommands(commands: Array<out Command>) {
            runCatching {
                commands.forEach { handleCommand(it) }
            }
        }

        private fun handleCommand(command: Command) {
            when (command) {
                is Replace ->
                    fragmentHolder.replace(command.screen)
                is Back -> finish()
            }
        }
    }

    companion object {

        private const val EXTRA_PUSH_NEWS_ID = "extra news id"
        private const val EXTRA_PUSH_TYPE = "extra push type"
        private const val EXTRA_WIDGET_NEWS_ID = "extra widget news id"

        /**
         * Carries only the push extras; the widget extra is never set here, so such an intent
         * leaves handleWidgetNews idle.
         */
        fun createIntent(context: Context, newsId: Long, type: String): Intent {
            return Intent(context, BottomBarNavigationActivity::class.java)
                .putExtra(EXTRA_PUSH_NEWS_ID, newsId)
                .putExtra(EXTRA_PUSH_TYPE, type)
        }
    }

    /**
     * Reads tabsContainer and the injected fields, so it relies on onCreate setting them before
     * super.onCreate; the application context must be a CoreApp or the casts throw.
     */
    @ProvidePresenter
    fun provideBottomNavigationPresenter() =
        BottomNavigationPresenter(
            router,
            ciceroneHolder,
            tabsContainer,
            eventBus,
            findInitialPosition(),
            (applicationContext as CoreApp).getCommentsComponent() as CommentsComponent,
            (applicationContext as CoreApp).getProfileComponent() as ProfileComponent,
            preferences,
            ComponentFactory.create(baseContext)
        )

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun clearPushId() {
        // Zero is the absent value for both extras, so later handling of this intent skips the
        // push and widget paths.
        intent?.putExtra(EXTRA_PUSH_NEWS_ID, 0L)
        intent?.putExtra(EXTRA_WIDGET_NEWS_ID, 0L)
    }

    override fun goToExchangeScreen() {
        presenter.openExchangeTab()
    }

    override fun goToNewsDetails(newsId: Long, position: Int) {
        // The bar is switched to the news item before the presenter opens the details.
        bottomNavigationBar?.selectedItemId = R.id.action_news
        presenter.openNewsDetails(newsId, position)
    }

    override fun goToProfileEditScreen() {
        presenter.openProfileEdit()
    }

    override fun goToProfileScreen() {
        presenter.openProfile()
    }

    override fun goToSendFeedbackScreen() {
        presenter.openSupport()
    }

    override fun goToSendNewsScreen() {
        presenter.openEditorials()
    }

    override fun goToUserProfileScreen(profileId: Long) {
        presenter.openProfileRecord(profileId)
    }

    override fun goToWeatherScreen() {
        presenter.openWeather()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        runCatching {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            // The fragment in the container gets the first chance; only if it does not consume the
            // press does the presenter navigate back, and any exception is swallowed.
            if (fragment is BackPressHandler && fragment.onBackPressed()) {
                return
            }
            presenter.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and tabsContainer creation come before super.onCreate because the presenter
        // provider reads them.
        this.getMainComponent().inject(this)
        billing.connect()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        videoButtonIsVisible = firebaseRemoteConfig.getBoolean("ui_buttonVideo")
        tabsContainer = ScreenCollectionFactory.create(preferences.getTabMode(), videoButtonIsVisible)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        root = findViewById(R.id.root)
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar)
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_light))
        initNavBar()
        initFragmentContainer()
        appRateController.checkAndShow()
        logAppStart()
        // The push, deep-link and widget steps each look at a different part of the same intent,
        // and each one that matches acts on its own.
        handlePushNotificationIfRequired(intent)
        handleDeepLinkIfRequired(intent)
        handleWidgetNews(intent)
        // Unlike handleDeepLinkIfRequired, this passes the data URI with the exchange interactor
        // and preferences to the presenter, and it runs only at creation, not from onNewIntent.
        deepLink()
        AnalyticsTracker.track(AppStartEvent(AppStartInfoFactory.create(this)))
    }

    override fun onDestroy() {
        billing.onDestroy()

        // Removing here covers the case where a muted callback left the layout listener attached.
        root?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        bottomNavigationController.stop()
        super.onDestroy()
    }

    override fun onExit() {
        presenter.exit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The tab is reselected before the new intent's extras are handled; when the presenter
        // already has a tab, findInitialPosition returns that last tab.
        presenter.selectTab(findInitialPosition())
        handlePushNotificationIfRequired(intent)
        handleDeepLinkIfRequired(intent)
        handleWidgetNews(intent)
    }

    override fun onPause() {
        // Exceptions from detaching or disposing are swallowed, so appRateController.dismiss and
        // super.onPause still run.
        runCatching {
            navigatorHolder.detach()
            presenter.disposeTabSubscription()
            presenter.disposeNotificationSubscription()
        }
        appRateController.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resubscribes what onPause disposed and hands the presenter the current tab collection.
        presenter.subscribeToTabUpdates()
        presenter.subscribeToNotifications()
        presenter.setTabsContainer(tabsContainer)
    }

    override fun onResumeFragments() {
        runCatching {
            super.onResumeFragments()
            // Attached after super.onResumeFragments; this pairs with the detach in onPause.
            navigatorHolder.attach(navigator)
        }
    }

    override fun onStart() {
        super.onStart()
        // A fresh listener is built on each start and removed in onStop through the same
        // reference.
        bottomNavigationListener = object : PlayerControls.Listener {
            override fun onPlayingChanged(isPlaying: Boolean) {
                navigationHolder.setVisible(isPlaying)
            }

            override fun onMutedChanged(isMuted: Boolean) {
                // A muted state starts layout tracking, which then hides or shows the bar through
                // handleLayoutChange; an unmuted state stops it.
                if (isMuted) {
                    root?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
                } else {
                    root?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
                }
            }

            override fun onProgressChanged(progress: Int) = Unit
        }
        bottomNavigationController.addListener(bottomNavigationListener)
    }

    override fun onStop() {
        super.onStop()
        uiThreadHandler.removeCallbacksAndMessages(null)
        bottomNavigationController.removeListener(bottomNavigationListener)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // getLocationOnScreen fills x at index 0 and y at index 1, and only y is passed on; if the
        // bar is null the array stays zero and 0 is sent.
        IntArray(2).let {
            bottomNavigationBar?.getLocationOnScreen(it)
            bottomNavigationController.setProgress(it[1])
        }
    }


    /**
     * The safe cast makes this a no-op when the application is not a NuevoApp.
     */
    override fun setAnimationFlag(isEnabled: Boolean) {
        (applicationContext as? NuevoApp)?.setAnimationEnabled(isEnabled)
    }

    override fun showAnswerComments(position: Int) {
        navigationHolder.showAnswers(position)
    }

    override fun showTab(position: Int) {
        navigationHolder.selectTab(position)
    }

    override fun updateNotificationCount() {
        presenter.subscribeToNotifications()
    }

    override fun goToNewsDetails(router: Router, detailsParams: NewsPagerParams, replace: Boolean) {
        presenter.navigateToDetails(router, detailsParams, replace)
    }

    private fun deepLink() {
        intent?.data?.let {
            presenter.handleDeepLink(
                it,
                ((applicationContext as CoreApp).getExchangeComponent() as ExchangeComponent).provideExchangeInteractor(),
                preferences
            )
        }
    }

    private fun eventPush(intent: Intent, newsId: Long) {
        val type = intent.getStringExtra(EXTRA_PUSH_TYPE)
        // The type extra is compared with each PushType's toString lowercased under Locale.ROOT,
        // so the match does not depend on device locale; a null or unknown type records
        // PushType.None.
        val push = when (type) {
            PushType.News.toString().lowercase(Locale.ROOT) -> {
                PushType.News
            }
            PushType.Broadcast.toString().lowercase(Locale.ROOT) -> {
                PushType.Broadcast
            }
            PushType.CommentsReply.toString().lowercase(Locale.ROOT) -> {
                PushType.CommentsReply
            }
            else -> {
                PushType.None
            }

        }
        AnalyticsTracker.track(PushEvent(push, newsId))
    }

    private fun findInitialPosition(): Int {
        // True when the widget_city extra is a non-empty string; a missing extra becomes empty and
        // falls through to the stored start tab.
        val newsId = intent.getStringExtra("widget_city").orEmpty().length > 0
        val initialScreen = if (newsId) {
            AnalyticsTracker.track(OpenSourceEvent(OpenSource.Intent))
            AnalyticsTracker.track(TabEvent(Tab.weather))
            BottomBarTab.WEATHER
        } else {
            BottomBarTab.fromId(preferences.getStartTab())
        }
        // An existing presenter's selection wins over the intent and the preference, though the
        // weather analytics events above have already been sent.
        if (this::presenter.isInitialized && presenter.hasTabSelected()) {
            return presenter.getLastTab()
        }
        return tabsContainer.indexOf(initialScreen)
    }

    private fun handleLayoutChange(activity: BottomBarNavigationActivity) {
        val r = Rect()
        val layout = activity.root ?: return
        layout.getWindowVisibleDisplayFrame(r)
        // heightDiff is the part of the root view below the visible frame. With a root height of
        // 2000 and a frame bottom of 1200, heightDiff is 800, above the 300 threshold, so the bar
        // hides; a frame bottom of 1950 gives 50 and the bar shows.
        val heightDiff = layout.rootView.height - r.bottom

        if (heightDiff > layout.rootView.height * 0.15) {
            // If keyboard is visible
            navigationHolder.setVisible(false)
        } else {
            // Keyboard is hidden
            navigationHolder.setVisible(true)
        }
    }

    private fun handleDeepLinkIfRequired(intent: Intent) {
        intent.data?.let {
            when {
                // Order matters: a URI that passes the news-details test is never checked for
                // /award, and any other data URI opens the default tab.
                isNewsDetails(it) -> {
                    val newsIdString = it.lastPathSegment
                    // isNewsDetails already required a numeric last segment, so this parse yields
                    // the id.
                    newsIdString?.toLongOrNull()?.let { newsId ->
                        AnalyticsTracker.track(OpenSourceEvent(OpenSource.Deeplink))
                        AnalyticsTracker.track(CommentListScreenEvent(CommentsScreenType.DeepLink))
                        openNewsDetailsByNewsId(newsId)
                    }
                }
                isAward(it) -> {
                    presenter.openUrl(it.toString())
                }
                else -> {
                    presenter.openDefaultTab()
                }
            }
        }
    }

    private fun handlePushNotificationIfRequired(intent: Intent) {
        // 0 is both the default and the value clearPushId writes, so only a non-zero id opens
        // news.
        intent.getLongExtra(EXTRA_PUSH_NEWS_ID, 0).let {
            if (it != 0L) {
                AnalyticsTracker.track(OpenSourceEvent(OpenSource.Push))
                AnalyticsTracker.track(CommentListScreenEvent(CommentsScreenType.PushNotification))
                openNewsDetailsByNewsId(it)
            }
        }
    }

    private fun handleWidgetNews(intent: Intent) {
        intent.getLongExtra(EXTRA_WIDGET_NEWS_ID, 0).let {
            if (it != 0L) {
                AnalyticsTracker.track(OpenSourceEvent(OpenSource.Intent))
                AnalyticsTracker.track(TabEvent(Tab.news))
                openNewsDetailsByNewsId(it)
            }
        }
    }

    private fun initFragmentContainer() {
        runCatching {
            fragmentHolder = FragmentHolder(supportFragmentManager)
            // If creating or setting up the holder throws, the failure is swallowed and
            // fragmentHolder stays unset; later Replace commands then fail inside the navigator's
            // runCatching.
            fragmentHolder.setup()
        }
    }

    private fun initNavBar() {
        if (videoButtonIsVisible) {
            bottomNavigationBar?.inflateMenu(R.menu.botton_nav_menu_video_new)
        } else {
            bottomNavigationBar?.inflateMenu(R.menu.botton_nav_menu_new)
        }
        // navigationHolder is created only when the bar view exists; its callbacks send tab
        // selections to the presenter and screens to fragmentHolder.
        bottomNavigationBar?.let {
            navigationHolder = NavigationHolder(
                it,
                tabsContainer,
                { position -> presenter.selectTab(position) },
                { screen -> fragmentHolder.showScreen(screen) },
                presenter,
                preferences.getTabMode(),
                videoButtonIsVisible
            )
        }
    }

    private fun isAward(url: Uri): Boolean {
        // Matches /award anywhere in the full string, including query and fragment.
        return url.toString().contains("/award")
    }

    private fun isNewsDetails(url: Uri): Boolean {
        // For example, a URI containing text whose last segment is 12345 passes; the same URI with
        // comments, author or theme anywhere fails, as does a last segment of 12 (too short) or
        // abc (not a number).
        return (url.lastPathSegment?.length ?: 0) >= 3 &&
            !url.toString().contains("comments") &&
            !url.toString().contains("author") &&
            !url.toString().contains("theme") &&
            url.toString().contains("text") &&
            url.lastPathSegment?.toLongOrNull() != null
    }

    private fun logAppStart() {
        // Only launcher-category intents count as a home-screen open; a null intent or null
        // categories gives false.
        if (intent?.categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
            AnalyticsTracker.track(OpenSourceEvent(OpenSource.Homescreen))
        }
    }

    private fun openNewsDetailsByNewsId(newsId: Long) {
        // Waits 500 ms on the main looper, and onStop cancels it if still pending; the push flag
        // is reset to false before the presenter opens the news once.
        uiThreadHandler.postDelayed(
            {
                presenter.setPushHandled(false)
                eventPush(intent, newsId)
                presenter.openNewsOnce(newsId)
            },
            500
        )
    }
}
