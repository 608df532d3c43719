/*
 * Drives a news article screen: it loads the article, shows it, tracks reads and views, and
 * handles favorites, votes, polls, links and comments. A load is built from the id, alias and
 * region given to setNewsArgs and runs through newsDetailsLoader on an io thread. The result then
 * reaches the view through the loader's ViewController. For a live article, broadcastUpdates
 * starts after the first successful load and replaces the loader's data with each update. Comments
 * arrive through the CommentsLogic listener, and each batch is joined after the article paragraphs
 * in listItems. setNewsArgs has to run before loadNews; showNewsContent, which starts the comment
 * load, needs the loader to already hold data.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import android.annotation.SuppressLint
import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Locale

import moxy.InjectViewState

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.NewsDetailsFragmentView

import unnamed.NewsNavigationController
import unnamed.AdsHandler
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppRouter
import unnamed.AndroidSchedulers
import unnamed.ArticleVotesController
import unnamed.AudioController
import unnamed.AuthFacade
import unnamed.AuthScreens
import unnamed.AutoController
import unnamed.BroadcastUpdates
import unnamed.CommentFragments
import unnamed.CommentSort
import unnamed.CommentsBlockTitleItem
import unnamed.CommentsCountItem
import unnamed.CommentsLogic
import unnamed.CommentsScreenType
import unnamed.ContentType
import unnamed.DateUtils
import unnamed.DetailsParams
import unnamed.DetailsResult
import unnamed.DigestScreenParams
import unnamed.DoublePhotoItem
import unnamed.EventBus
import unnamed.FavoriteChangedEvent
import unnamed.FavoriteParams
import unnamed.FeedbackItem
import unnamed.GetMenuInteractor
import unnamed.GetNewsDetailsInteractor
import unnamed.GetNewsUpdatesInteractor
import unnamed.ImagesPollResult
import unnamed.ItemsHolder
import unnamed.ForumParams
import unnamed.LinkParams
import unnamed.LinkResolver
import unnamed.LinkScreens
import unnamed.MenuCache
import unnamed.NativeAdParameters
import unnamed.NewsDetails
import unnamed.NewsDetailsFactory
import unnamed.NewsDetailsPresenter
import unnamed.NewsIdResolver
import unnamed.NewsDetailsHolder
import unnamed.Photo
import unnamed.NewsLinkHandler
import unnamed.NewsReadTracker
import unnamed.OpenNewsEvent
import unnamed.OpenNewsTitleEvent
import unnamed.ForumLinkItem
import unnamed.PhotoGalleryParams
import unnamed.PollImagesController
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.ReadNewsParams
import unnamed.ScreenType
import unnamed.Schedulers
import unnamed.TestsInfo
import unnamed.toEmbedUrl
import unnamed.getCommentSort
import unnamed.getPostsOrder
import unnamed.isCommentsHidden
import unnamed.browserScreen
import unnamed.digestScreen
import unnamed.forumScreen
import unnamed.sendMistakeScreen
import unnamed.videoScreen
import unnamed.webViewScreen
import unnamed.youTubeScreen
import unnamed.extractYoutubeId
import unnamed.SendMistakeParams
import unnamed.SetFavoriteNewsInteractor
import unnamed.SetGalleryListInteractor
import unnamed.SetReadNewsDetailsInteractor
import unnamed.SharedElementObserver
import unnamed.TestController
import unnamed.UserScreens
import unnamed.ViewsCounter
import unnamed.YesNoTestController

/**
 * Moxy presenter whose flags are fixed at construction: hasComments chooses in-app comments over a
 * forum link, and isTablet is passed on to the comment loader.
 */
@InjectViewState
class NewsDetailsFragmentPresenter(
        private val router: AppRouter,
        private val newsDetailsInteractor: GetNewsDetailsInteractor,
        private val galleryListInteractor: SetGalleryListInteractor,
        private val favoriteNewsInteractor: SetFavoriteNewsInteractor,
        private val readNewsInteractor: SetReadNewsDetailsInteractor,
        updatesInteractor: GetNewsUpdatesInteractor,
        private val menuInteractor: GetMenuInteractor,
        private val commentsLogic: CommentsLogic,
        private val eventBus: EventBus,
        private val navigationController: NewsNavigationController,
        private val detailsFactory: NewsDetailsFactory,
        private val adsHandler: AdsHandler<Any>,
        private val hasComments: Boolean,
        private val authFacade: AuthFacade,
        private val preferencesFacade: PreferencesFacade,
        private val profileFacade: ProfileFacade,
        private val testController: TestController,
        private val yesNoTestController: YesNoTestController,
        private val viewsCounter: ViewsCounter,
        resolveNewsLinkInteractor: LinkResolver,
        private val sharedElementObserver: SharedElementObserver,
        private val autoController: AutoController,
        private val articleVotesController: ArticleVotesController,
        private val audioController: AudioController,
        private val isTablet: Boolean,
        private val pollImagesController: PollImagesController
) : BasePresenter<NewsDetailsFragmentView>() {

    // Menu from the latest successful getMenu call in loadNews. Menu errors leave it unchanged, so
    // it stays null until a menu arrives. openLinkWithTitle resolves aliases against it.
    private var loadedNews: MenuCache? = null

    // Set by setNewsArgs and then overwritten by the id of each loaded article in the loader's map
    // step. createNewsRequest sends 0 when it is null.
    private var newsId: Long? = 0

    private var recordAlias: String = ""

    private var regionId: Int = 0

    // Set true by onViewAttached and never reset here. Read marking in showDetails waits for it;
    // if data loads before attach, onViewAttached does the marking instead.
    private var attached: Boolean = false

    // An article vote made while signed out is held here, and resendPendingVote replays it after
    // login.
    private var hasPendingVote = false

    private var pendingVoteId = 0L

    private var pendingVoteValue = false

    // Paragraph items of the current non-longread article. applyNewsDetails and onNewsUpdated
    // refill it, and onCommentsLoaded puts them ahead of the comments.
    var newsItems: MutableList<Any> = ArrayList()
        private set

    // Article items followed by comments, as last passed to setList. It is cleared whenever
    // newsItems changes and rebuilt only by onCommentsLoaded.
    var listItems: MutableList<Any> = ArrayList()
        private set

    // The map step runs on the io thread because it sits upstream of observeOn. Its side effects,
    // newsId, the votes controller id and the poll results, are therefore written before
    // showDetails runs on the main thread.
    private val newsDetailsLoader: NewsDetailsPresenter = NewsDetailsPresenter(
        { params: DetailsParams ->
            newsDetailsInteractor.getNewsDetails(params)
                .map { container: NewsDetailsHolder ->
                    newsId = container.details.id
                    newsId?.let { id ->
                        articleVotesController.setNewsId(id)
                        // Results of each ImagesPollResult paragraph are stored under the article
                        // id and the current regionId, so the poll can show answers when rendered.
                        container.details.detailsList.forEach { paragraph ->
                            if (paragraph is ImagesPollResult) {
                                pollImagesController.setResults(id, regionId, paragraph)
                            }
                        }
                    }
                    // Live posts are laid out in the order chosen in the settings.
                    detailsFactory.create(container, preferencesFacade.getPostsOrder(), adsHandler, preferencesFacade)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        },
        object : NewsDetailsPresenter.ViewController {
            // A failed refresh keeps the article on screen; the refresh indicator is hidden by
            // showLoadingLabel.
            override fun showErrorLabel(visible: Boolean, e: Throwable?) {
            }

            // The order matters: applyLoadedNews uses newsId!!, which the map step has already
            // set. Read marking is skipped for longreads, and read tracking sends "0" when the id
            // is null. applyNewsDetails comes last and replaces newsItems.
            override fun showDetails(data: DetailsResult) {
                trackScreenView()
                applyLoadedNews(data)
                openUrlWithTitle(data.getNewsDetails().url, data.getNewsDetails().title)
                getViewsCounter().setCount(data.getNewsDetails().viewsCount)
                viewState.setFavoriteIcon(data.getNewsDetails().isFavorite)
                if (attached) {
                    setReadNewsDetails(!data.getNewsDetails().isLongread)
                    NewsReadTracker.trackRead(newsId?.toString() ?: "0", data.getNewsDetails().displayUrl)
                }
                getTestController().setNewsInfo(
                    TestsInfo(data.getNewsDetails().totalTestCount, data.getNewsDetails().testResults)
                )
                applyNewsDetails(data.getNewsDetails(), data.getItems())
            }

            // Hides the comment button, because comments load only through showNewsContent on
            // loaded data.
            override fun showError(error: Throwable) {
                viewState.showError(error)
                viewState.showCommentButton(false)
            }

            override fun showLoading() {
                viewState.showLoading()
                viewState.showCommentButton(false)
            }

            override fun showLoadingLabel(visible: Boolean) {
                viewState.showLoadingLabel(visible)
            }
        }
    )

    // Resolves article links to screens with the router and navigation controller, and is released
    // in onDestroy.
    private val linkHandler: NewsLinkHandler = NewsLinkHandler(resolveNewsLinkInteractor, router, navigationController)

    // Polls updates of a live article. It starts in applyLoadedNews, stops in onDestroy and is
    // reset before each forced reload.
    private val broadcastUpdates: BroadcastUpdates = BroadcastUpdates(
        updatesInteractor,
        detailsFactory,
        object : BroadcastUpdates.Listener {
            override fun showBroadcastLabel(cachedValue: Int) {
                viewState.showBroadcastLabel(cachedValue)
            }

            override fun hideBroadcastLabel() {
                viewState.hideBroadcastLabel()
            }

            // The broadcast result replaces the loader's data, so getData in toggleFavorite,
            // shareNews and findViewPosition sees the updated content. listItems is cleared and
            // gets rebuilt on the next onCommentsLoaded.
            override fun onNewsUpdated(newsDetailsContainer: DetailsResult) {
                newsDetailsLoader.setData(newsDetailsContainer)
                viewState.showNews(newsDetailsContainer.getItems())
                newsItems.clear()
                newsItems.addAll(newsDetailsContainer.getItems())
                listItems.clear()
            }

            override fun scrollToPosition(cachedValue: Int) {
                viewState.scrollToPosition(cachedValue)
            }
        },
        preferencesFacade
    )

    // Translates a gallery photo position into the list index and the index within that item, so
    // the view can pick the shared-element target.
    private val sharedElementListener = object : SharedElementObserver.Listener {
        override fun onPositionChanged(position: Int) {
            val (imagePosition, blockPosition) = findViewPosition(position)
            viewState.changeSharedElement(imagePosition, blockPosition)
        }
    }

    // The test listener is set once per presenter, on first attach, so test results and scrolls
    // reach the current viewState.
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        testController.setListener(object : TestController.Listener {
            override fun showTestResult(topPosition: Int) {
                viewState.showTestResult(topPosition)
            }

            override fun scrollTo(position: Int) {
                viewState.scrollToPosition(position)
            }
        })
    }

    // Stops every request, subscription and controller this presenter owns before BasePresenter
    // tears down its own state.
    override fun onDestroy() {
        linkHandler.release()
        newsDetailsLoader.release()
        commentsLogic.cancel()
        broadcastUpdates.stop()
        sharedElementObserver.unsubscribe(sharedElementListener)
        autoController.onDestroy()
        articleVotesController.onDestroy()
        audioController.cancel()
        super.onDestroy()
    }

    // The comment listener is set at construction, so comment callbacks can arrive before any view
    // attaches. The starting sort comes from the stored preference.
    init {
        commentsLogic.setListener(object : CommentsLogic.Listener {
            override fun changeButtonAppearance(visible: Boolean) {
                viewState.changeCommentButtonAppearance(visible)
            }

            override fun showLoading(visible: Boolean) {
                viewState.showBottomLoading(visible)
            }

            override fun showBottomLoading(visible: Boolean) {
                viewState.showBottomLoading(visible)
            }

            override fun addComments(comments: List<Any>) {
                viewState.addDataToBottom(comments)
            }

            override fun showLoadingLabel(visible: Boolean) {
                viewState.showLoadingLabel(visible)
            }

            override fun removeData(startPosition: Int, listSize: Int, deleteAddComment: Boolean) {
                viewState.removeData(startPosition, listSize, deleteAddComment)
            }

            override fun scrollTo(position: Int) {
                viewState.scrollToPosition(position)
            }

            // A null commentCount leaves all counts alone. A non-zero count is shown and written
            // into a trailing CommentsCountItem; for example, 5 shows 5 and sets that item to 5. A
            // zero count shows the trailing item's own count instead and copies it into each
            // CommentsBlockTitleItem in list.
            override fun onCommentsLoaded(
                list: MutableList<Any>,
                position: Int?,
                currentSorting: CommentSort,
                commentCount: Long?,
                isUpdate: Boolean
            ) {
                listItems.clear()
                if (commentCount != null && commentCount != 0L) {
                    viewState.countComments(commentCount)
                    val item = newsItems.lastOrNull()
                    item?.let {
                        if (it is CommentsCountItem) it.setCommentsCount(commentCount)
                    }
                }
                if (commentCount != null && commentCount == 0L) {
                    val item = newsItems.lastOrNull()
                    item?.let {
                        if (it is CommentsCountItem) {
                            viewState.countComments(it.getCommentsCount())
                            val count = it.getCommentsCount()
                            // map is used only to call setCommentsCount on the items of list; the
                            // mapped copy it returns is not kept.
                            list.map {
                                if (it is CommentsBlockTitleItem) it.setCommentsCount(count)
                                it
                            }
                        }
                    }
                }

                // Article items always come first, so comment positions are offset by
                // newsItems.size.
                listItems.addAll(newsItems)
                listItems.addAll(list)
                viewState.setList(listItems)

                // With a target position, ascending order scrolls to the last row, for example
                // index 13 for 10 article items plus 4 comments. Otherwise it scrolls to the
                // position given by CommentsLogic.
                if (position != null) {
                    viewState.scrollTopClick(if (currentSorting == CommentSort.ASCENDING) listItems.size - 1 else position)
                    if (isUpdate) applyCommentsUpdate()
                }
            }

            override fun showStickyHeader(visible: Boolean) {
            }

            override fun incrementVotes(id: Long, voteUp: Boolean) {
                viewState.incrementVotes(id, voteUp)
            }
        })

        commentsLogic.setSorting(getCommentSort())
    }

    private fun openUrlWithTitle(url: String?, title: String?) {
        linkHandler.setNewsLinks(url, title)
    }

    private fun createNewsRequest(isForcedUpdate: Boolean): DetailsParams {
        return DetailsParams(newsId ?: 0L, recordAlias, regionId, isForcedUpdate, broadcastUpdates.getUpdateTimestamp())
    }

    // Returns (index in the loaded item list, index inside that item). A Photo gives 0, the left
    // and right photos of a DoublePhotoItem give 0 and 1, and an ItemsHolder gives the inner item
    // index. For example, a match on the right photo of item 3 gives (3, 1). With no data or no
    // match it returns (0, 0).
    private fun findViewPosition(position: Int): Pair<Int, Int> {
        val container = newsDetailsLoader.getData() ?: return 0 to 0

        container.getItems().forEachIndexed { index, paragraphModel ->
            if (paragraphModel is Photo && paragraphModel.position == position) return index to 0
            if (paragraphModel is DoublePhotoItem && paragraphModel.leftPhoto.position == position) return index to 0
            if (paragraphModel is DoublePhotoItem && paragraphModel.rightPhoto.position == position) return index to 1
            if (paragraphModel is ItemsHolder) {
                paragraphModel.items.forEachIndexed { itemIndex, paragraphItem ->
                    if (paragraphItem.position == position) return index to itemIndex
                }
            }
        }

        return 0 to 0
    }

    // Only the stored value equal to ASCENDING's value gives ASCENDING. Any other value gives
    // DESCENDING.
    private fun getCommentSort(): CommentSort {
        return preferencesFacade.getCommentSort().let {
            if (it != CommentSort.ASCENDING.getValue()) CommentSort.DESCENDING else CommentSort.ASCENDING
        }
    }

    // Starts four independent requests. articleVotesController.load reads newsId as it stands now,
    // which is the setNewsArgs value or the id of the previous load. Menu failures are ignored.
    fun loadNews(isForcedUpdate: Boolean = false) {
        newsDetailsLoader.load(createNewsRequest(isForcedUpdate))
        autoController.load()
        articleVotesController.load(newsId, recordAlias, regionId)
        menuInteractor.getMenu(isForcedUpdate)
            .subscribe({ menu -> loadedNews = menu }, { })
            .addToComposite()
    }

    // Only started articles start broadcast polling. The ids of its current posts are passed as a
    // set, and newsId!! depends on the loader's map step having run.
    private fun applyLoadedNews(details: DetailsResult?) {
        details
            ?.getNewsDetails()
            ?.takeIf { it.isStarted }
            ?.let { newsDetails ->
                val voteIds = HashSet<Long>(newsDetails.posts.map { it.id })
                broadcastUpdates.start(newsId!!, regionId, newsDetails.updateTimeStamp, voteIds)
            }
    }

    // A forced reload with a fresh broadcast state and a fresh comments state. Comments are loaded
    // again only once showNewsContent is called.
    fun reload() {
        broadcastUpdates.reset()
        loadNews(true)
        commentsLogic.reset()
    }

    fun reloadAll() {
        broadcastUpdates.reset()
        loadNews(true)
        commentsLogic.reset()
        // Runs at once against the data held before the new load completes, so comments restart on
        // the old article data.
        showNewsContent()
    }

    fun navigateToComment(l: Long, m: Long) {
        // complainComment receives the second argument first.
        router.navigateTo(CommentFragments.complainComment(m, l))
    }

    // Returns false when nothing is loaded. Otherwise it asks for the opposite favorite state and
    // returns true because the request started, not because it succeeded.
    fun toggleFavorite(): Boolean {
        val newsDetails = newsDetailsLoader.getData()?.getNewsDetails()
        newsDetails?.isFavorite?.let { favorite ->
            handleFavorite(!favorite)
            return true
        }
        return false
    }

    fun onImageClicked(position: Int, thumbnailUrl: String) {
        // With no data the gallery gets an empty list. Navigation happens only when the interactor
        // reports success.
        val photos = newsDetailsLoader.getData()?.getPhotos() ?: emptyList()
        galleryListInteractor.setGalleryList(PhotoGalleryParams(photos, position, thumbnailUrl))
            .subscribe({ isSuccessful ->
                if (isSuccessful) {
                    viewState.navigateToGallery()
                }
            }, { })
            .addToComposite()
    }

    // The icon, the cached flag and the FavoriteChangedEvent change only when the interactor emits
    // true. Errors are ignored and leave everything unchanged.
    private fun handleFavorite(favorite: Boolean) {
        newsDetailsLoader.getData()?.getNewsDetails()?.id?.let { id ->
            favoriteNewsInteractor.setFavorite(FavoriteParams(favorite, id))
                .subscribe({ showResult ->
                    if (showResult) {
                        viewState.setFavoriteIcon(favorite)
                        newsDetailsLoader.getData()?.getNewsDetails()?.isFavorite = favorite
                        eventBus.post(FavoriteChangedEvent(favorite, id))
                    }
                }, { })
                .addToComposite()
        }
    }

    fun goToForum(feedbackItem: FeedbackItem) {
        // The region comes from preferences here, not from the regionId given to setNewsArgs.
        router.navigateTo(UserScreens.feedbackScreen(preferencesFacade.getRegionId(), newsId, feedbackItem.id))
    }

    fun openUrlInApp(url: String) {
        router.navigateTo(forumScreen(ForumParams(url, "")))
    }

    // Covers data that loaded before the view attached: it marks the article read, tracks the read
    // and shows the mature-content dialog again.
    fun onViewAttached() {
        attached = true
        if (newsDetailsLoader.getData() != null) {
            setReadNewsDetails(!newsDetailsLoader.getData()!!.getNewsDetails().isLongread)
            NewsReadTracker.trackRead(
                newsId?.toString() ?: "0",
                newsDetailsLoader.getData()!!.getNewsDetails().displayUrl
            )
            if (newsDetailsLoader.getData()!!.getNewsDetails().isMatureContent) {
                viewState.showMatureDialog(true)
            }
        }
        sharedElementObserver.subscribe(sharedElementListener)
    }

    // Marks the article read only when asked. The count the interactor returns is added to the
    // views counter.
    private fun setReadNewsDetails(readNews: Boolean) {
        if (readNews) newsId?.let {
            readNewsInteractor.setRead(ReadNewsParams(regionId, it))
                .subscribe({ count -> getViewsCounter().increment(count) }, { })
                .addToComposite()
        }
    }

    fun openUrlExternal(url: String) {
        router.navigateTo(browserScreen(url))
    }

    fun callUp(phone: String) {
        viewState?.callUp(phone)
    }

    fun onCommentPageChanged(totalItemsCount: Int) {
        commentsLogic.onPageChanged(totalItemsCount)
    }

    fun openUrl(url: String) {
        router.navigateTo(webViewScreen(url))
    }

    fun openLink(link: String) {
        linkHandler.openLink(link, "")
    }

    fun toggleCommentsVisibility() {
        commentsLogic.toggleVisibility()
    }

    fun applyCommentsUpdate() {
        commentsLogic.applyUpdate()
    }

    // The newsId parameter shadows the field. When no alias is found in loadedNews, it neither
    // tracks nor navigates.
    fun openLinkWithTitle(newsId: Long, title: String) {
        val alias = NewsIdResolver.findAlias(newsId, loadedNews) ?: return
        AnalyticsTracker.trackEvent(OpenNewsEvent(CommentsScreenType.Details))
        router.navigateTo(digestScreen(DigestScreenParams(alias, title, false)))
    }

    fun openAuth() {
        router.navigateTo(AuthScreens.authScreen())
    }

    // Returns false for a missing or empty display URL. Otherwise fixed app tracking parameters
    // are appended before sharing.
    fun shareNews(): Boolean {
        val sharingLink = newsDetailsLoader.getData()?.getNewsDetails()?.displayUrl
        var result = false
        if (!sharingLink.isNullOrEmpty()) {
            viewState.shareNews("$sharingLink?utm_source=app&utm_medium=android")
            result = true
        }
        return result
    }

    fun banUser(id: Long) {
        commentsLogic.banUser(id)
    }

    fun getCommentSortPublic(): CommentSort {
        return commentsLogic.getSorting()
    }

    fun stopAudioPlayback() {
        audioController.stop()
    }

    // Only the first character of the alias is title-cased, with the default locale, so "sport"
    // gives alias "Sport" while tag keeps "sport".
    @SuppressLint("all")
    fun openTagSearch(tag: String) {
        navigationController.navigate(
            router,
            NewsNavigationController.Target(
                alias = tag.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                tag = tag
            )
        )
    }

    fun getArticleVotesController(): ArticleVotesController {
        return articleVotesController
    }

    fun getAudioController(): AudioController {
        return audioController
    }

    fun getAutoController(): AutoController {
        return autoController
    }

    fun getTestController(): TestController {
        return testController
    }

    fun getViewsCounter(): ViewsCounter {
        return viewsCounter
    }

    private fun trackScreenView() {
        AnalyticsTracker.trackScreen(AnalyticsEvent(ContentType.News, ScreenType.DETAILS))
    }

    fun getYesNoTestController(): YesNoTestController {
        return yesNoTestController
    }

    // The held vote is sent once and then cleared. While still signed out it stays pending.
    fun resendPendingVote() {
        if (hasPendingVote && authFacade.isAuthorized()) {
            commentsLogic.onVoteClicked(pendingVoteId, pendingVoteValue)
            hasPendingVote = false
        }
    }

    // Signed-in votes go straight to CommentsLogic. Signed-out votes are kept and the login screen
    // opens.
    fun voteArticle(voteId: Long, upVote: Boolean) {
        if (authFacade.isAuthorized()) {
            commentsLogic.onVoteClicked(voteId, upVote)
        } else {
            hasPendingVote = true
            pendingVoteId = voteId
            pendingVoteValue = upVote
            router.navigateTo(AuthScreens.authScreen())
        }
    }

    // The comparison runs before assignment, so the test state is cleared only when the article id
    // changes. It must be called before loadNews, because createNewsRequest reads these fields.
    fun setNewsArgs(recordId: Long?, recordAlias: String, regionId: Int) {
        if (this.newsId != recordId) {
            testController.clear()
        }
        this.newsId = recordId
        this.recordAlias = recordAlias
        this.regionId = regionId
    }

    // Longreads open by URL and leave newsItems untouched. Regular articles replace newsItems and
    // clear listItems. The mature-content dialog shows in both cases.
    private fun applyNewsDetails(
        newsDetails: NewsDetails,
        content: List<Any>
    ) {
        if (newsDetails.isLongread) {
            viewState.showLongread(newsDetails.displayUrl)
        } else {
            viewState.showNews(content)
            newsItems.clear()
            newsItems.addAll(content)
            listItems.clear()
        }

        if (newsDetails.isMatureContent) viewState.showMatureDialog(true)
    }

    // The comment button hides when nothing is loaded, there are no items or comments are not
    // allowed. With hasComments and comments not hidden, the button shows the count, CommentsLogic
    // gets the article item count as its offset, and comments load. With hasComments and comments
    // hidden, the button hides. Without hasComments, a forum link item is appended instead.
    fun showNewsContent() {
        newsDetailsLoader.getData()?.let { item ->
            if (item.getItems().isNullOrEmpty() || !item.getNewsDetails().isCommentsAllowed) {
                viewState.showCommentButton(false)
            } else {
                val newsDetails = item.getNewsDetails()
                if (hasComments && !preferencesFacade.isCommentsHidden()) {
                    viewState.showCommentButton(true, newsDetails.commentsCount)
                    commentsLogic.setNewsItemsCount(item.getItems().size)
                    newsId?.let { commentsLogic.loadComments(it, regionId, isTablet, true) }
                } else if (hasComments && preferencesFacade.isCommentsHidden()) {
                    viewState.showCommentButton(false)
                } else {
                    viewState.addDataToBottom(
                        listOf(ForumLinkItem(newsDetails.urlComments, newsDetails.commentsCount))
                    )
                    viewState.showCommentButton(false)
                }
            }
        } ?: kotlin.run {
            viewState.showCommentButton(false)
        }
    }

    fun reloadComments() {
        commentsLogic.reload()
    }

    fun onCommentItemClicked(position: Int) {
        commentsLogic.onItemClicked(position)
    }

    fun getNewsComponent(context: Context): NativeAdParameters {
        return (context.applicationContext as CoreApp).getAppComponent().getNativeAdParameters()
    }

    fun openBrowser(url: String) {
        viewState?.openURL(url)
    }

    fun refreshCommentsWithProgress() {
        viewState.showProgressBar()
        commentsLogic.refreshComments()
    }

    // Reloads comments only when the stored sort preference no longer matches the sort
    // CommentsLogic is using.
    fun checkCommentSort() {
        if (commentsLogic.getSorting() != getCommentSort()) {
            reloadComments()
        }
    }

    // The remote config flag decides whether answering needs login. The navigation callback uses
    // newsId!!.
    fun voteComment(id: Long) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("comments_require_authorization")) {
            if (authFacade.isAuthorized()) {
                commentsLogic.openAnswer(id) { router.navigateTo(CommentFragments.answerComment(id, newsId!!)) }
            } else {
                router.navigateTo(AuthScreens.authScreen())
            }
        } else {
            commentsLogic.openAnswer(id) { router.navigateTo(CommentFragments.answerComment(id, newsId!!)) }
        }
    }

    fun onCommentsScrolled() {
        commentsLogic.onScrolled()
    }

    fun getTopCommentsListId(): Int {
        return commentsLogic.getTopCommentsListId()
    }

    fun hideCommentsData(id: Long) {
        commentsLogic.hide(id)
    }

    // After the poll answer is sent, the article is force-reloaded and the answered id and text
    // result are stored for the poll. On failure the view shows the poll error.
    fun onAnswerWithPictures(answerId: Long, textResult: String) {
        pollImagesController.sendAnswer(answerId).subscribe({
            loadNews(true)
            getPollImagesController().setAnsweredId(answerId)
            getPollImagesController().setTextResult(textResult)
        }, {
            viewState?.onUserPollImagesFailed()
        }).addToComposite()
    }

    fun openMedia(url: String, isAudio: Boolean) {
        // For isAudio (a YouTube link) the id of its DateUtils.toEmbedUrl address opens on the YouTube
        // screen. Otherwise the stream opens on the video screen.
        if (isAudio) router.navigateTo(youTubeScreen(extractYoutubeId(DateUtils.toEmbedUrl(url))))
        else router.navigateTo(videoScreen(url))
    }

    // After a successful ban the comments refresh with a progress bar. Errors are ignored, and
    // signed-out users go to the login screen.
    fun onBanClicked(userId: Long) {
        if (authFacade.isAuthorized()) {
            profileFacade.banUser(userId).subscribe({
                refreshCommentsWithProgress()
            }, { }).addToComposite()
        } else {
            router.navigateTo(AuthScreens.authScreen())
        }
    }

    // Merges pending broadcast updates into the loaded data, then updates the comment offset,
    // because the item count may have changed.
    fun showTestResults() {
        if (newsDetailsLoader.getData() == null) return
        broadcastUpdates.applyUpdates(newsDetailsLoader.getData()!!, adsHandler)
        commentsLogic.setNewsItemsCount(newsDetailsLoader.getData()!!.getItems().size)
    }

    fun updateComments() {
        // Passes the loaded data to skipUpdates. Unlike showTestResults, it leaves the comment
        // offset as it is.
        if (newsDetailsLoader.getData() == null) return
        broadcastUpdates.skipUpdates(newsDetailsLoader.getData()!!, adsHandler)
    }

    fun openLinkScreen(url: String) {
        router.navigateTo(LinkScreens.linkScreen(LinkParams(url, "")))
    }

    // newsId!! requires a set id. The URL and title fall back to empty strings when nothing is
    // loaded.
    fun sendErrorReport(errorText: String, previousText: String, nextText: String) {
        val id = newsId!!
        router.navigateTo(
            sendMistakeScreen(
                SendMistakeParams(
                    id,
                    regionId,
                    newsDetailsLoader.getData()?.getNewsDetails()?.displayUrl ?: "",
                    newsDetailsLoader.getData()?.getNewsDetails()?.title ?: "",
                    errorText,
                    previousText,
                    nextText
                )
            )
        )
    }

    fun openDetails(id: Long, title: String) {
        // Tracks the title tap, then navigates with the title as alias and the id as a string.
        AnalyticsTracker.trackEvent(OpenNewsTitleEvent(CommentsScreenType.Details))
        navigationController.navigate(
            router,
            NewsNavigationController.Target(alias = title, id = id.toString())
        )
    }

    fun openProfile(id: Long) {
        router.navigateTo(UserScreens.profileScreen(id))
    }

    fun getPollImagesController(): PollImagesController {
        return pollImagesController
    }

    // Always reports the back press as handled once the router exits.
    fun goBack(): Boolean {
        router.exit()
        return true
    }
}
