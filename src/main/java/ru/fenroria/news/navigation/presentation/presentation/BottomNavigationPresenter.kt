/*
 * Presenter for a bottom-bar screen. It turns requests such as push taps, deep links and profile
 * actions into a tab index. It switches the visible tab through the outer router and the view,
 * then pushes the target screen onto that tab's own Cicerone router. Tab indices come from the
 * ScreenSwitcher, which can be swapped at runtime, so each lookup reads the current one. It keeps
 * one subscription per source, disposing the previous one before replacing it and all of them in
 * onDestroy. The badge shows the sum of the cached comment and notification counts.
 */
package ru.fenroria.news.navigation.presentation.presentation

import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import unnamed.NewsNavigationController
import unnamed.AnalyticsTracker
import unnamed.CiceroneHolder
import unnamed.CommentsComponent
import unnamed.DigestScreenParams
import unnamed.EventBus
import unnamed.ForumParams
import unnamed.LastTabKeeper
import unnamed.NewsDetailsParams
import unnamed.NewsPagerParams
import unnamed.NavigationItems
import unnamed.NewsIdKey
import unnamed.FilterStorage
import unnamed.PreferencesFacade
import unnamed.ProfileComponent
import unnamed.Router
import unnamed.BottomBarTab
import unnamed.ScreenSwitcher
import unnamed.TabOpenedEvent
import unnamed.TabType
import unnamed.TimerFactory
import unnamed.defaultScreen
import unnamed.digestScreen
import unnamed.editorialsScreen
import unnamed.exchangeScreen
import unnamed.forumScreen
import unnamed.newsDetailsScreen
import unnamed.newsListScreen
import unnamed.profileCommentsScreen
import unnamed.profileRecordScreen
import unnamed.profileScreen
import unnamed.supportScreen

/**
 * currentPosition only seeds currentTab, which is selected on first view attach; LastTabKeeper
 * lets other code record a tab through setLastTab.
 */
@InjectViewState
class BottomNavigationPresenter constructor(
        private val router: Router,
        private val ciceroneHolder: CiceroneHolder,
        private var tabsContainer: ScreenSwitcher,
        private val eventBus: EventBus,
        currentPosition: Int,
        private val commentsComponent: CommentsComponent,
        private val profileComponent: ProfileComponent,
        private val preferences: PreferencesFacade,
        private val navigationController: NewsNavigationController
) : BasePresenter<BottomBarNavigationView>(), LastTabKeeper {

    companion object


    /**
     * Pending delayed navigation from scheduleNewsOpen; it is replaced on each call, so only the
     * latest request navigates.
     */
    private var newsOpenTimer: Disposable? = null
    private var tabSubscription: Disposable? = null
    private var commentsSubscription: Disposable? = null
    private var notificationSubscription: Disposable? = null

    /**
     * Both counts are cached so that whichever stream emits can redraw the badge with the other
     * stream's last value.
     */
    private var commentsCount: Int = 0
    private var notificationCount = 0
    /**
     * While true, openNewsOnce does nothing; it is set by openNewsOnce's delayed block or by
     * setPushHandled.
     */
    private var pushHandled: Boolean = false

    private var currentTab: Int = currentPosition

    /**
     * -1 means no tab has been recorded yet.
     */
    private var lastTab: Int = -1

    /**
     * Lazy, so it is evaluated once on first read; later setLastTab calls do not change what
     * hasTabSelected() returns.
     */
    private val hasTabSelected: Boolean by lazy { getLastTab() != -1 }
    /**
     * Lets handleDeepLink process only the first call on this presenter instance.
     */
    private var firstAttach = true

    private fun postNewsId(id: Long) {
        eventBus.post(NewsIdKey(id))
    }

    /**
     * Pushes the default screen inside the start tab's stack without switching the visible tab.
     */
    fun openDefaultTab() {
        val index = tabsContainer.startIndex
        val tabScreen = tabsContainer.getScreenAt(index)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(defaultScreen())
    }

    /**
     * The exchange tab is taken to sit at endIndex whenever the switcher contains it; otherwise
     * nothing happens.
     */
    fun openExchangeTab() {
        if (tabsContainer.contains(BottomBarTab.EXCHANGE)) {
            selectTab(tabsContainer.endIndex)
        }
    }

    /**
     * The tab is selected first so the details screen is pushed onto the stack that is now shown.
     */
    fun openNewsDetails(newsId: Long, dateNews: Int) {
        val index = tabsContainer.startIndex
        selectTab(index)
        val tabScreen = tabsContainer.getScreenAt(index)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(newsDetailsScreen(NewsDetailsParams(newsId, null, dateNews)))
    }

    /**
     * Rebuilds the params from regionId, ids and newsId only; a null router skips the call.
     */
    fun navigateToDetails(router: Router?, params: NewsPagerParams, isFromHistory: Boolean) {
        router?.let { navigationController.openDetails(it, NewsPagerParams(regionId = params.regionId,
                ids = params.ids,
                newsId = params.newsId), isFromHistory) }
    }

    /**
     * The tab switch happens at once, while navigation waits 200 ms on a timer, which lets the
     * tab's screen be shown first.
     */
    fun scheduleNewsOpen(newsId: Long, dateNews: Int) {
        val index = tabsContainer.startIndex
        selectTab(index)

        // Cancels an earlier pending open, so two quick calls navigate only to the second id.
        newsOpenTimer?.dispose()
        newsOpenTimer = TimerFactory.instance()
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe({
                    // index is captured at call time, but tabsContainer is read when the timer
                    // fires, so a switcher set in between is used.
                    val tabScreen = tabsContainer.getScreenAt(index)
                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(newsDetailsScreen(NewsDetailsParams(newsId, null, dateNews)))
                }, IgnoreErrorConsumer)
    }

    /**
     * Each profile-side opener keeps the currently selected tab, re-applies it through selectTab,
     * then pushes its screen onto that tab's router.
     */
    fun openProfileEdit() {
        val tab = tabsContainer.selectedIndex
        selectTab(tab)

        val tabScreen = tabsContainer.getScreenAt(tab)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(NavigationItems.mainScreen())
    }

    fun openProfile() {
        val tab = tabsContainer.selectedIndex
        selectTab(tab)

        val tabScreen = tabsContainer.getScreenAt(tab)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(profileScreen())
    }

    fun openSupport() {
        val tab = tabsContainer.selectedIndex
        selectTab(tab)

        val tabScreen = tabsContainer.getScreenAt(tab)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(supportScreen())
    }

    fun openEditorials() {
        val tab = tabsContainer.selectedIndex
        selectTab(tab)

        val tabScreen = tabsContainer.getScreenAt(tab)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(editorialsScreen())
    }

    fun openProfileRecord(recordId: Long) {
        val tab = tabsContainer.selectedIndex
        selectTab(tab)

        val tabScreen = tabsContainer.getScreenAt(tab)
        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(profileRecordScreen(recordId))
    }

    fun openWeather() {
        val index = tabsContainer.indexOf(BottomBarTab.WEATHER)
        selectTab(index)
    }

    /**
     * Opens the forum screen in the start tab's stack without calling selectTab, so the visible
     * tab is not changed here.
     */
    fun openUrl(url: String) {
        val index = tabsContainer.startIndex

        val tabScreen = tabsContainer.getScreenAt(index)

        tabScreen.getCicerone(ciceroneHolder).router.navigateTo(forumScreen(ForumParams(url, "")))
    }

    /**
     * Returns true when it schedules the open and false once a push has been handled.
     */
    fun openNewsOnce(id: Long): Boolean {
        if (!pushHandled) {

            scheduleNewsOpen(id, 0)
            // pushHandled turns true only when this block runs 200 ms later, so a repeat call
            // within that window schedules again.
            Handler(Looper.getMainLooper()).postDelayed({
                postNewsId(id)
                pushHandled = true

                // Clears the stored push id in the view so the same push is not replayed.
                viewState.clearPushId()
            }, 200)
            return true
        }

        return false
    }

    fun hasTabSelected(): Boolean = hasTabSelected

    fun goBack() {
        router.exit()
    }

    fun exit() {
        router.exit()
    }

    /**
     * Switches the outer router and view to the tab's root screen, records it as currentTab and
     * renews the notification subscription.
     */
    fun selectTab(tab: Int) {
        val curScreen = tabsContainer.getScreenAt(tab)

        // Animation is disabled around showTab and replaceScreen so the switch is not animated; it
        // is turned back on afterwards.
        viewState.setAnimationFlag(false)
        viewState.showTab(tab)
        router.replaceScreen(curScreen.getScreen())
        viewState.setAnimationFlag(true)

        currentTab = tab

        // Each tab switch disposes and recreates the notification subscription.
        subscribeToNotifications()
    }

    fun setCommentsCount(count: Int) {
        commentsCount = count
    }

    fun setNotificationCount(count: Int) {
        notificationCount = count
    }


    override fun setLastTab(currentTab: Int) {
        lastTab = currentTab
    }

    fun setPushHandled(handled: Boolean) {
        pushHandled = handled
    }

    /**
     * Emitted values are discarded by EmptyIntegerConsumer; only the subscription and its error
     * logging matter here.
     */
    fun subscribeToTabUpdates() {
        tabSubscription?.dispose()
        tabSubscription = commentsComponent.commentsFeature().getCommentsCount(preferences.getProfileId(), preferences.getToken())
                .subscribe(EmptyIntegerConsumer, NotificationErrorLogger)
    }

    /**
     * Same badge update as in onFirstViewAttach, but with NotificationCountErrorHandler for
     * errors.
     */
    fun subscribeToNotifications() {
        notificationSubscription?.dispose()
        notificationSubscription = profileComponent.getNotifications().notificationCount()
                .subscribe({
                    "new notification Count $it"
                    setNotificationCount(it)
                    // The badge always shows comments plus notifications, e.g. 3 answers and 2
                    // notifications give 5.
                    viewState.showAnswerComments(getCommentsCount() + getNotificationCount())
                }, NotificationCountErrorHandler)
    }

    fun disposeTabSubscription() {
        tabSubscription?.dispose()
    }

    fun disposeNotificationSubscription() {
        notificationSubscription?.dispose()
    }

    /**
     * Later index lookups, including a pending news timer, use the new switcher.
     */
    fun setTabsContainer(tabsContainer: ScreenSwitcher) {
        this.tabsContainer = tabsContainer
    }

    /**
     * All four disposables are released before the base cleanup.
     */
    override fun onDestroy() {
        newsOpenTimer?.dispose()
        tabSubscription?.dispose()
        commentsSubscription?.dispose()
        notificationSubscription?.dispose()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Restores the tab passed to the constructor; this already subscribes to notifications
        // through selectTab.
        selectTab(currentTab)

        // Clears earlier subscriptions so that both streams have exactly one live subscriber each.
        commentsSubscription?.dispose()
        notificationSubscription?.dispose()
        commentsSubscription = commentsComponent.commentsFeature().answerCountUpdates()
                .subscribe({
                    "new comments count $it"
                    // With an empty token the comment count is forced to 0, so a logged-out user's
                    // badge shows notifications only.
                    setCommentsCount(if (preferences.getToken().isEmpty()) 0 else it)
                    viewState.showAnswerComments(getCommentsCount() + getNotificationCount())
                }, CommentsErrorLogger)

        // Replaces the subscription that selectTab just made, this time with
        // NotificationCountErrorLogger.
        notificationSubscription = profileComponent.getNotifications().notificationCount()
                .subscribe({
                    "new notification Count $it"
                    setNotificationCount(it)
                    viewState.showAnswerComments(getCommentsCount() + getNotificationCount())
                }, NotificationCountErrorLogger)
    }


    /**
     * Uses the preferences argument, not the field, for the testing flag.
     */
    fun handleDeepLink(uriBase: Uri, filterStorage: FilterStorage, preferences: PreferencesFacade) {


        if (firstAttach) {

            firstAttach = false

            // Runs 600 ms later on the main looper; any exception while parsing or navigating is
            // caught and dropped, so a malformed link does nothing.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // The whole link is lowercased, so the query names checked below are all in
                    // lowercase.
                    val path = uriBase.toString().lowercase(Locale.getDefault())
                    // Links without this marker are ignored; matching ones log a home-screen tab
                    // event before routing.
                    if (path.contains("ru.rugion.android.news.r72")) {


                        AnalyticsTracker.track(TabOpenedEvent(TabType.Homescreen))

                        // Branches are tested in order and only the first match acts, so the more
                        // specific patterns must stay before the generic ones.
                        if (path.contains("app/testing_state=enable")) {
                            preferences.setTestingState(true);
                        } else if (path.contains("app/testing_state=disable")) {
                            preferences.setTestingState(false);
                        } else if (path.contains("news?regionid")) {

                            // Opens the digest for the rubric only when both regionid and rubric
                            // are present.
                            val uri = Uri.parse(path)
                            if (uri.getQueryParameter("regionid") != null && uri.getQueryParameter("rubric") != null) {
                                val index = tabsContainer.startIndex
                                selectTab(index)
                                val tabScreen = tabsContainer.getScreenAt(index)
                                tabScreen.getCicerone(ciceroneHolder).router.navigateTo(digestScreen(DigestScreenParams(uri.getQueryParameter("rubric")!!, "", true)))
                            }
                        } else if (path.contains("news/list?regionid")) {
                            // Inside news/list, rubric wins over themeid, then tag, then format;
                            // with none of them a plain list opens. A non-numeric regionid becomes
                            // 0.
                            val uri = Uri.parse(path)
                            if (uri.getQueryParameter("regionid") != null) {
                                if (uri.getQueryParameter("rubric") != null) {
                                    val screen = newsListScreen(NewsListFragment.NewsListParams("isSearchTitle", uri.getQueryParameter("rubric")!!, "", "", "", "",
                                            uri.getQueryParameter("regionid")!!.toIntOrNull() ?: 0, false, ""))
                                    val index = tabsContainer.startIndex
                                    selectTab(index)
                                    val tabScreen = tabsContainer.getScreenAt(index)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(screen)
                                } else if (uri.getQueryParameter("themeid") != null) {
                                    val screen = newsListScreen(NewsListFragment.NewsListParams("", "", uri.getQueryParameter("themeid")!!, "", "", "",
                                            uri.getQueryParameter("regionid")!!.toIntOrNull() ?: 0, false, ""))
                                    val index = tabsContainer.startIndex
                                    selectTab(index)
                                    val tabScreen = tabsContainer.getScreenAt(index)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(screen)

                                } else if (uri.getQueryParameter("tag") != null) {
                                    // The first field reads the tag from the original link,
                                    // keeping its case, while the fourth field uses the lowercased
                                    // copy.
                                    val screen = newsListScreen(NewsListFragment.NewsListParams(Uri.parse(uriBase.toString()).getQueryParameter("tag")!!, "", "", uri.getQueryParameter("tag")!!, "", "",
                                            uri.getQueryParameter("regionid")!!.toIntOrNull() ?: 0, false, ""))
                                    val index = tabsContainer.startIndex
                                    selectTab(index)
                                    val tabScreen = tabsContainer.getScreenAt(index)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(screen)

                                } else if (uri.getQueryParameter("format") != null) {
                                    val screen = newsListScreen(NewsListFragment.NewsListParams(Uri.parse(uriBase.toString()).getQueryParameter("format")!!, "", "", "", uri.getQueryParameter("format")!!, "",
                                            uri.getQueryParameter("regionid")!!.toIntOrNull() ?: 0, false, ""))
                                    val index = tabsContainer.startIndex
                                    selectTab(index)
                                    val tabScreen = tabsContainer.getScreenAt(index)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(screen)

                                } else {
                                    val screen = newsListScreen(NewsListFragment.NewsListParams("", "", "", "", "", "",
                                            uri.getQueryParameter("regionid")!!.toIntOrNull() ?: 0, false, ""))
                                    val index = tabsContainer.startIndex
                                    selectTab(index)
                                    val tabScreen = tabsContainer.getScreenAt(index)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(screen)

                                }

                            }
                        } else if (path.contains("news/details?regionid")) {
                            val uri = Uri.parse(path)
                            if (uri.getQueryParameter("regionid") != null && uri.getQueryParameter("recordid") != null) {
                                // A non-numeric recordid or regionid becomes 0.
                                openNewsDetails(uri.getQueryParameter("recordid")?.toLongOrNull() ?: 0, uri.getQueryParameter("regionid")?.toIntOrNull() ?: 0)
                            }
                        } else if (path.contains("weather")) {
                            // Погода
                            openWeather()
                        } else if (path.contains("exchange")) {
                            if (path.contains("exchange/")) {
                                // For ".../exchange/usd" this yields "usd", which is uppercased to
                                // "USD" below.
                                val valIndex = path
                                        .substringAfter("exchange/")
                                        .replace("exchange/", "")
                                // The default currency changes only if the code is among the
                                // selected currencies.
                                for (item in filterStorage.selectedCurrencies) {
                                    if (item == valIndex.uppercase(Locale.getDefault())) {
                                        filterStorage.defaultCurrency = valIndex.uppercase(Locale.getDefault())
                                    }
                                }
                                // Like openExchangeTab, this checks
                                // contains(BottomBarTab.EXCHANGE) before selecting endIndex.
                                if (tabsContainer.contains(BottomBarTab.EXCHANGE)) {
                                    val tab = tabsContainer.endIndex
                                    selectTab(tab)
                                    val tabScreen = tabsContainer.getScreenAt(tab)
                                    tabScreen.getCicerone(ciceroneHolder).router.navigateTo(exchangeScreen())
                                }
                            } else {
                                openExchangeTab()
                            }

                        } else if (path.contains("profile")) {
                            // profile/editorials, support and comments are checked before the
                            // generic "profile/" prefix, which would otherwise catch them.
                            if (path.contains("profile/editorials")) {
                                openEditorials()
                            } else if (path.contains("profile/support")) {
                                openSupport()
                            } else if (path.contains("profile/comments")) {
                                val tab = tabsContainer.selectedIndex
                                selectTab(tab)
                                val tabScreen = tabsContainer.getScreenAt(tab)
                                tabScreen.getCicerone(ciceroneHolder).router.navigateTo(profileCommentsScreen())
                            } else if (path.contains("profile/")) {
                                val tab = tabsContainer.selectedIndex
                                selectTab(tab)
                                val tabScreen = tabsContainer.getScreenAt(tab)
                                // For ".../profile/42" the record id is 42; a non-numeric tail
                                // opens record 0.
                                tabScreen.getCicerone(ciceroneHolder).router.navigateTo(profileRecordScreen(path
                                        .substringAfter("profile/")
                                        .replace("profile/", "")
                                        .toLongOrNull() ?: 0))
                            } else {
                                openProfile()
                            }

                        }
                    }
                } catch (e: Exception) {
                }
            }, 600)
        }
    }

    fun getCommentsCount(): Int = commentsCount

    fun getNotificationCount(): Int = notificationCount

    fun getLastTab(): Int = lastTab
}
