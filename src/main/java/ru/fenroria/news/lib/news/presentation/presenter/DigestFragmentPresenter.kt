/*
 * Runs the news digest screen. It loads the stories block, the digest, the overflow menu and the
 * auto controller, and turns their callbacks into view-state calls. It also opens news, links,
 * media and menu targets through the router and navigation controller, and sends analytics events.
 * digestType is shared state: loadDigest sets it, and reloads, bus events, layout arrangement, id
 * collection and click tracking all read it. Read marks are stored on loaded news items, or held
 * in pendingNewsIds until a digest arrives. The event-bus subscription starts in
 * onFirstViewAttach, and onDestroy tears the helpers down before the base presenter.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.DigestFragmentView

import unnamed.EventAction as ActionType
import unnamed.NewsNavigationController
import unnamed.AdsHandler
import unnamed.Alignment
import unnamed.AnalyticsBlock
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AutoController
import unnamed.CommentsScreenType
import unnamed.DateSection
import unnamed.DayBundleSaver
import unnamed.DeviceType
import unnamed.Digest
import unnamed.DigestInteractor
import unnamed.DigestLoader
import unnamed.DigestParams
import unnamed.DigestScreenEvent
import unnamed.DigestSection
import unnamed.DigestSource
import unnamed.DigestToDetailsTransition
import unnamed.ItemListHolder
import unnamed.Disposable
import unnamed.EventBus
import unnamed.FeedController
import unnamed.GetMenuInteractor
import unnamed.Header
import unnamed.HotNew
import unnamed.HotNewController
import unnamed.InterstitialAdStore
import unnamed.Keyed
import unnamed.LayoutType
import unnamed.LinkResolver
import unnamed.LinkResult
import unnamed.LinkResultArticle
import unnamed.LinkResultPhoto
import unnamed.LogActivityInteractor
import unnamed.MenuCache
import unnamed.MenuCacheEvent
import unnamed.MigrationObserver
import unnamed.MockType
import unnamed.NewsAdsHelper
import unnamed.NewsPagerParams
import unnamed.NewsIdKey
import unnamed.NewsLinkResolver
import unnamed.NewsListSection
import unnamed.OverflowMenu
import unnamed.Pair
import unnamed.PhotoBundle
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.RubricItem
import unnamed.RubricOpenEvent
import unnamed.Screen
import unnamed.ScreenGroup
import unnamed.ScreenLayout
import unnamed.SectionItem
import unnamed.SessionParameterSaver
import unnamed.ShortsBundleSaver
import unnamed.StoriesBlock
import unnamed.StoriesController
import unnamed.StoriesInteractor
import unnamed.StoriesParams
import unnamed.SubsectionsGroup
import unnamed.ThemeItem
import unnamed.ThemeOpenEvent
import unnamed.VideoBundle
import unnamed.VideoShortsBundle
import unnamed.WidgetsSectionItem
import unnamed.detailsMode
import unnamed.extractYoutubeId
import unnamed.setDigestSetting
import unnamed.shouldShowStories

@InjectViewState
class DigestFragmentPresenter(
    private val rubricName: String,
    private val router: Router,
    private val getDigestInteractor: DigestInteractor,
    private val getMigrationInteractor: MigrationObserver,
    private val setPhotoBundle: DayBundleSaver,
    private val setVideoBundle: SessionParameterSaver,
    private val setVideoShortsBundle: ShortsBundleSaver,
    private val eventBus: EventBus,
    private val navigationController: NewsNavigationController,
    private val adsHandler: AdsHandler<DigestSection>,
    val feedController: FeedController,
    val autoController: AutoController,
    resolveNewsLinkInteractor: LinkResolver,
    getMenuInteractor: GetMenuInteractor,
    private val isSearchTitle: Boolean,
    val hotNewController: HotNewController,
    private val preferencesFacade: PreferencesFacade,
    private val interstitialAdStore: InterstitialAdStore,
    private val storiesInteractor: StoriesInteractor,
    val storiesController: StoriesController,
    private val isInstallFromUpdate: Boolean,
    private val logActivityInteractor: LogActivityInteractor,
    // The presenter outlives a recreated activity; the fragment hands it the current one.
    var activity: Activity
) : BasePresenter<DigestFragmentView>() {

    /**
     * Single slot shared by openResolvedLink and openNewsLink. Starting a new resolve disposes the
     * previous one, so only the latest link opens. onDestroy disposes whatever is left.
     */
    private var subscription: Disposable? = null

    /**
     * Starts as UNKNOWN. Until loadDigest sets it, getLayoutType gives DEFAULT and collectNewsIds
     * skips SubsectionsGroup sections.
     */
    private var digestType = LayoutType.UNKNOWN

    private val storiesBlock = StoriesBlock(storiesInteractor, object : StoriesBlock.Callbacks {
        // A reset clears both the current story and the controller, so no stale story stays
        // selected.
        override fun onReset() {
            storiesController.setCurrentStory(null)
            storiesController.clear()
        }

        override fun onShow() {
            viewState.showTTT()
        }

        override fun onStoryChanged(story: DateSection) {
            storiesController.setCurrentStory(story)
        }

    }).also {
        // Runs during construction with refresh, before any loadDigest. Each loadDigest then loads
        // again with its own refresh flag.
        it.load(true)
    }

    /**
     * The loader only gets a function. Each request runs the digest interactor with the
     * presenter's adsHandler.
     */
    private val digestLoader = DigestLoader({ params -> getDigestInteractor.execute(params, adsHandler) },
        object : DigestLoader.Callbacks {
            override fun onErrorLabel(
                show: Boolean,
                error: Throwable?
            ) {
                // The label shows only when show is true and an error is present. show=true with a
                // null error hides it.
                if (show && error != null) {
                    viewState.showErrorLabel(error)
                } else {
                    viewState.hideErrorLabel()
                }
            }

            override fun onDataLoaded(data: Digest) {
                data.sections().let {
                    trackDigestShown(it)
                    updateSearchTitle(data, isSearchTitle)
                }

                // Pending read marks are applied before showData, so the items handed to the view
                // already carry their visit timestamps.
                markPendingNewsRead()
                saveVideoShorts()
                // Sections are arranged for the layout that matches the current digestType, and
                // the digest timestamp goes with them.
                viewState.showData(ItemListHolder(getLayoutType().arrange(data.sections()), data.timeStamp))
            }

            override fun showError(error: Throwable) {
                viewState.showError(error)
            }

            override fun showLoading() {
                viewState.showLoading()
            }

            override fun showLoadingLabel(show: Boolean) {
                viewState.showLoadingLabel(show)
            }

        })

    /**
     * Menu links go through openNewsLink, so they can also trigger an interstitial ad, unlike
     * openResolvedLink.
     */
    private val overflowMenu = OverflowMenu(getMenuInteractor, { link, title -> openNewsLink(link, title) },
        object : OverflowMenu.Callbacks {

            override fun onHotNew(hotNew: HotNew) {
                hotNewController.show(hotNew)
            }

            override fun onShowMenu(show: Boolean) {
                viewState.showOverflowMenu(show)
            }

            // One menu load fills the menu view, updates the feed controller and shows the hot
            // item in a single pass.
            override fun onMenuLoaded(container: MenuCache) {
                viewState.setOverflowMenuData(container)
                feedController.update(container.feed)
                hotNewController.show(container.hotNew)
            }
        },
        router,
        navigationController
    )

    private val newsLinkResolver =
        NewsLinkResolver(resolveNewsLinkInteractor, router, navigationController)

    // News ids marked as read before the digest data was loaded
    private val pendingNewsIds = HashSet<Long>()

    /**
     * Throws ClassCastException if the application context is not a CoreApp.
     */
    fun resolveAppComponent(context: Context): NewsAdsHelper {
        val coreApp = context.applicationContext as CoreApp
        return coreApp.coreComponent().adsHelper()
    }

    fun setDigestFlag(enabled: Boolean) {
        preferencesFacade.setDigestSetting(enabled)
    }

    fun saveVideoShorts() {
        // Saves the current digest's articles starting at index 0. Before any data is loaded, the
        // articles passed are null.
        setVideoShortsBundle.execute(VideoShortsBundle(digestLoader.currentData()?.articles, 0))
            .subscribe()
            .addToComposite()
    }

    fun maybeShowStoriesAfterInstall() {
        // Both the install-from-update flag and the stories preference must be true.
        if (isInstallFromUpdate && preferencesFacade.shouldShowStories())
            storiesController.show()
    }

    /**
     * Stores the layout so that reloadDigest, refreshDigestSilently and bus-driven reloads reuse it, and so
     * getLayoutType and collectNewsIds match the last request.
     */
    fun loadDigest(withRefresh: Boolean = false, mockType: MockType = MockType.LIVE, digestType: LayoutType) {
        // Stored first, so that callbacks fired during this load, and later reloads, see the new
        // layout.
        this.digestType = digestType
        storiesBlock.load(withRefresh)
        // The request carries the device type derived from the layout, this presenter's rubric,
        // the refresh flag and the mock type.
        digestLoader.load(DigestParams(digestType.deviceType, rubricName, withRefresh, mockType))
        overflowMenu.load(withRefresh)
        autoController.load()
        // The migration check is abandoned after 3 seconds. Errors, including the timeout, are
        // swallowed and no dialog appears.
        getMigrationInteractor.execute()
            .timeout(3, TimeUnit.SECONDS)
            .subscribe(
                { n -> viewState.showMigrationDialog(n) },
                { }
            )
            .addToComposite()
    }

    fun attachRecyclerLogger(recyclerView: RecyclerView, init: Boolean, list: List<Pair<Any, Boolean>>) {
        logActivityInteractor.logVisibleItems(recyclerView, init, list)
    }

    fun trackTopMenuScroll() {
        AnalyticsTracker.trackEvent(AnalyticsEvent(AnalyticsBlock.TopMenu, ActionType.Scroll))
    }

    fun handleBackPressed(): Boolean {
        // An empty rubricName returns false and leaves the back press to the caller. A non-empty
        // one exits through the router and consumes it.
        return if (rubricName.isNotEmpty()) {
            router.exit()
            true
        } else {
            false
        }
    }

    /**
     * Reloads with refresh. refreshDigestSilently reloads the same layout without it.
     */
    fun reloadDigest() {
        loadDigest(true, digestType = digestType)
    }

    fun trackTopMenuView() {
        AnalyticsTracker.trackEvent(AnalyticsEvent(AnalyticsBlock.TopMenu, ActionType.View))
    }

    /**
     * Toggles the menu and returns true whatever toggle produces.
     */
    fun onSearchClicked(): Boolean = overflowMenu.toggle().run { true }

    fun openNewsWithSettings(id: Long) {
        // The details view mode comes from preferences. The news is marked read after navigation
        // starts.
        openNewsDetails(id, preferencesFacade.detailsMode())
        markNewsRead(id)
    }

    fun refreshDigestSilently() {
        loadDigest(digestType = digestType)
    }

    fun openRubricPage(title: String) {
        // Opens the list for this presenter's rubric under the given title.
        navigationController.openNewsList(router, NewsNavigationController.ListParams(title, rubricName))
    }

    fun openResolvedLink(link: String?, title: String?) {
        // Needs both link and title. If either is null, nothing happens and any running resolve
        // keeps going.
        if (link != null && title != null) {
            subscription?.dispose()
            subscription = newsLinkResolver.resolve(link)
                .subscribe({ lr -> newsLinkResolver.open(lr, title) },
                    { t -> newsLinkResolver.handleError(t) })
        }
    }

    fun openNewsFullScreen(id: Long) {
        openNewsPager(id)
        markNewsRead(id)
    }

    fun onRubricSelected(rubricItem: RubricItem) {
        overflowMenu.openRubric(rubricItem)
        trackTopMenuClick()
        AnalyticsTracker.trackEvent(RubricOpenEvent(CommentsScreenType.Menu))
    }

    fun onThemeSelected(themeItem: ThemeItem) {
        trackTopMenuClick()
        // The "test" theme reloads the digest from the MOCK source with the current layout and no
        // refresh, then closes the menu. It skips openTheme and the ThemeOpenEvent, though the
        // top-menu click is still tracked.
        if (themeItem.id() == "test") {
            digestLoader.load(
                DigestParams(
                    digestType = digestType.deviceType,
                    rubric = rubricName,
                    refresh = false,
                    type = MockType.MOCK
                )
            )
            viewState.showOverflowMenu(false)
            return
        }
        overflowMenu.openTheme(themeItem)
        AnalyticsTracker.trackEvent(ThemeOpenEvent(CommentsScreenType.Menu))
    }

    fun onPhotoItemClicked(index: Int, thumbnailUrl: String) {
        // Navigates to the gallery only if saving the photo bundle succeeds. Errors are ignored.
        setPhotoBundle.execute(PhotoBundle(digestLoader.currentData()?.photos, index, thumbnailUrl))
            .subscribe({ isSuccessful -> if (isSuccessful) viewState.navigateToGallery() }, { })
            .addToComposite()
    }

    override fun onDestroy() {
        // Helpers are released before super.onDestroy, which runs last.
        overflowMenu.destroy()
        subscription?.dispose()
        newsLinkResolver.clear()
        digestLoader.release()
        autoController.onDestroy()
        super.onDestroy()
    }

    fun onFavoriteClicked() {
        trackTopMenuClick()
        overflowMenu.openFavorites()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Subscribed once per presenter, on the first view attach, so recreated views do not add
        // duplicate bus handlers.
        eventBus.events()
            .subscribe { busEvent -> handleBusEvent(busEvent) }
            .addToComposite()
    }

    fun onHistoryClicked() {
        trackTopMenuClick()
        overflowMenu.openHistory()
    }

    fun openRubricById(id: Long, title: String) {
        AnalyticsTracker.trackEvent(RubricOpenEvent(CommentsScreenType.Digest))
        overflowMenu.openRubricById(id, title)
    }

    fun goBackToDigest(): Boolean {
        // Always reports the back action as handled.
        navigationController.back(router)
        return true
    }

    fun onStoriesClicked(index: Int) {
        trackStoriesShown(index)
        // Missing stories become an empty list, so the stories screen still receives params.
        storiesInteractor.openStories(StoriesParams(index, storiesBlock.stories() ?: ArrayList()))
            .subscribe({ isSuccessful -> if (isSuccessful) viewState.navigateToStories() }, { })
            .addToComposite()
    }

    fun openThemeById(id: Long, title: String) {
        AnalyticsTracker.trackEvent(ThemeOpenEvent(CommentsScreenType.Digest))
        // Opens a list by theme id as a string, without this presenter's rubric.
        navigationController.openNewsList(router, NewsNavigationController.ListParams(title, id = id.toString()))
    }

    fun openExternalLink(link: String) {
        // External links are opened with an empty title.
        newsLinkResolver.openLink(link, "")
    }

    fun onVideoItemClicked(index: Int) {
        // The index points into the digest's articles, not its sections. Missing data or an
        // out-of-range index makes the click do nothing.
        val article = digestLoader.currentData()?.articles?.getOrNull(index)
        article?.let { video ->
            setVideoBundle.execute(VideoBundle(listOf(video), 0))
                .subscribe({ isSuccessful ->
                    if (isSuccessful) {
                        // The match is case-insensitive, so a "YouTube" URL also goes to the
                        // YouTube player with the extracted id.
                        if (video.sourceUrl.contains("youtube", true)) {
                            viewState.navigateToYoutubeVideo(extractYoutubeId(video.sourceUrl))
                        } else {
                            viewState.navigateToVideo()
                        }
                    }
                }, { })
                .addToComposite()
        }
    }

    private fun trackTopMenuClick() {
        AnalyticsTracker.trackEvent(AnalyticsEvent(AnalyticsBlock.TopMenu, ActionType.Click))
    }

    private fun getLayoutType(): ScreenLayout {
        // Exhaustive over LayoutType, so adding a value will not compile until it is mapped here.
        return when (digestType) {
            LayoutType.PHONE -> ScreenLayout.PHONE
            LayoutType.TABLET_PORT -> ScreenLayout.TABLET
            LayoutType.TABLET_LAND -> ScreenLayout.TABLET_LARGE
            LayoutType.UNKNOWN -> ScreenLayout.DEFAULT
        }
    }

    private fun openNewsLink(link: String, title: String) {
        subscription?.dispose()
        // Unlike openResolvedLink, a resolved photo or article link here also shows an
        // interstitial ad.
        subscription = newsLinkResolver.resolve(link)
            .subscribe({ lr -> newsLinkResolver.open(lr, title); showInterstitialAd(lr) },
                { t -> newsLinkResolver.handleError(t) })
    }

    private fun openNewsDetails(id: Long, pageParam: Int) {
        val ids = collectNewsIds()
        // Falls back to position 0 when the id is not in the collected list.
        val position = indexOfNews(id, ids)
        navigationController.navigateToNews(
            router, NewsPagerParams(
                position = position,
                ids = ids,
                viewMode = pageParam,
                newsId = id
            )
        )
    }

    private fun openNewsPager(id: Long) {
        val ids = collectNewsIds()
        val position = indexOfNews(id, ids)
        // Tracked before navigating, using the same position that the pager receives.
        trackNewsClick(id, position)
        navigationController.openNews(
            router,
            NewsPagerParams(
                position = position,
                ids = ids,
                newsId = id
            )
        )
    }

    private fun handleBusEvent(busEvent: Any) {
        when (busEvent) {
            is Screen -> {
                // A Screen event triggers a refreshing reload with the last layout. Other event
                // types, apart from NewsIdKey, are ignored.
                loadDigest(true, digestType = digestType)
            }
            is NewsIdKey -> {
                markNewsRead(busEvent.newsId)
            }
        }
    }

    private fun markNewsRead(newsId: Long) {
        // With sections loaded, every item with this id in a plain section or any subsection group
        // gets the current time. If the digest is loaded but lacks the id, the mark is dropped.
        // Without sections, the id waits in pendingNewsIds.
        if (digestLoader.currentData()?.sections() != null)
            digestLoader.currentData()?.sections()?.forEach { bar ->
                if (bar is SubsectionsGroup) {
                    bar.groups().forEach {
                        if (it.news().containsKey(newsId)) {
                            it.news()[newsId]?.lastVisitedTimeStamp = System.currentTimeMillis()
                        }
                    }
                } else
                if (bar.news().containsKey(newsId)) {
                    bar.news().get(newsId)?.lastVisitedTimeStamp = System.currentTimeMillis()
                }
            }
        else
            pendingNewsIds.add(newsId)
    }

    private fun markPendingNewsRead() {
        // Replays the queued ids against the loaded sections, then empties the queue.
        pendingNewsIds.forEach { markNewsRead(it) }
        pendingNewsIds.clear()
    }

    // Возвращаем id всех новостей
    private fun collectNewsIds(): List<Long> {
        // Ids follow section order. On PHONE, sections [A{1,2}, SubsectionsGroup{g{3}}, B{4}] give
        // [1,2,3,4]; on tablet layouts they give [1,2,4]. The result is a list, so an id present
        // in two sections appears twice.
        if (digestLoader.currentData()?.sections() != null && !digestLoader.currentData()?.sections()!!.isEmpty()) {
            val hashSet = ArrayList<Long>()
            digestLoader.currentData()?.sections()?.forEach { bar ->
                if (bar is SubsectionsGroup) {
                    if (digestType == LayoutType.PHONE) {
                        bar.groups().forEach {
                            hashSet.addAll(it.news().keys)
                        }
                    }
                } else {
                    hashSet.addAll(bar.news().keys)
                }
            }
            return hashSet
        } else
            return Collections.emptyList()
    }

    private fun trackDigestShown(items: List<DigestSection>?) {
        var title = ""
        // The title comes only from the first section, and only when it is a WidgetsSectionItem.
        // Otherwise it stays empty.
        if (!items.isNullOrEmpty()) {
            title = (items[0] as? WidgetsSectionItem)?.title ?: ""
        }
        AnalyticsTracker.trackScreen(
            DigestScreenEvent(
                screenGroup = ScreenGroup.News,
                digestSource = DigestSource.DIGEST,
                rubric = rubricName,
                title = title
            )
        )
    }

    private fun trackStoriesShown(storiesItemIndex: Int) {
        AnalyticsTracker.trackEvent(MenuCacheEvent(name = CommentsScreenType.Stories, position = storiesItemIndex))
        AnalyticsTracker.trackEvent(AnalyticsEvent(AnalyticsBlock.StoriesBlock, ActionType.Click))
    }

    private fun trackNewsClick(newsId: Long, position: Int) {
        // Every layout other than PHONE, including UNKNOWN, counts as Pad. Left alignment applies
        // only on TABLET_LAND when the id is in a NewsListSection.
        val deviceType = if (digestType == LayoutType.PHONE) DeviceType.Phone else DeviceType.Pad
        val alignment = if (digestType == LayoutType.TABLET_LAND && isNewsInBlock(newsId))
            Alignment.Left
        else
            Alignment.Center
        AnalyticsTracker.trackEvent(DigestToDetailsTransition(deviceType, alignment, position.toString()))
    }

    // Position of the news in the list, or 0 when it is absent
    private fun indexOfNews(newsId: Long, initialList: List<Long>): Int {
        // Returns the first match. For ids [7,9,7], id 7 gives 0 and id 5 also gives 0, so a
        // missing id looks like the first item.
        for (index in initialList.indices) {
            if (initialList[index] == newsId) {
                return index
            }
        }
        return 0
    }

    private fun isNewsInBlock(id: Long): Boolean {
        val sections = digestLoader.currentData()?.sections()
        if (sections.isNullOrEmpty()) return false
        sections.forEach {
            // Only top-level NewsListSection sections are checked; news inside subsection groups
            // is not.
            if (it is NewsListSection && it.news().containsKey(id)) {
                return true
            }
        }

         return false
    }

    private fun updateSearchTitle(data: Digest, searchTitle: Boolean) {
        if (searchTitle) {
            // Получаем значение поиска если включен режим
            try {
                var title: String? = null
                // Every section header overwrites title, so the last header wins. Empty titles are
                // not shown, and any exception leaves the title unchanged.
                data.sections()?.forEach {
                    it.items().forEach {
                        if (it is Header) {
                            title = it.title
                        }
                    }
                }
                title?.let {
                    if (it.isNotEmpty()) viewState.showSearchTitle(it)
                }
            } catch (ignore: Exception) {}
        }
    }

    private fun showInterstitialAd(lr: LinkResult) {
        if (lr is LinkResultPhoto) {
            // A non-numeric id such as "abc" becomes 0L. Results other than photos and articles
            // show no interstitial.
            val newsId = lr.id().toLongOrNull() ?: 0L
            interstitialAdStore.show(newsId, activity)
        } else if (lr is LinkResultArticle) {
            val newsId = lr.id().toLongOrNull() ?: 0L
            interstitialAdStore.show(newsId, activity)
        }
    }
}
