/*
 * Presenter for a user profile screen. It loads either the signed-in user's profile or another
 * user's profile into the view, and it resolves news and comment links into comment-screen
 * navigation. It also handles logout and keeps live answer-count updates flowing. One-shot
 * requests go into the base composite through addToComposite. The long-lived comment subscriptions
 * are kept in their own fields so they can be replaced and disposed one by one.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.UserProfileFragmentView
import unnamed.AuthFacade
import unnamed.CommentFragments
import unnamed.CommentsFacade
import unnamed.Disposable
import unnamed.LinkResolver
import unnamed.LinkResultPhoto
import unnamed.NavigationItems
import unnamed.NewsCommentsParams
import unnamed.NewsUrls
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.RegionRecordKey
import unnamed.Router
import unnamed.Single

@InjectViewState
class CommentatorProfileFragmentPresenter(private val userId: Long,
                                          private val router: Router?,
                                          private val profileFacade: ProfileFacade,
                                          private val authFacade: AuthFacade,
                                          private val resolveNewsLinkInteractor: LinkResolver,
                                          private val commentsFacade: CommentsFacade,
                                          private val preferencesFacade: PreferencesFacade): BasePresenter<UserProfileFragmentView>() {


    /**
     * These four subscriptions never go through addToComposite, so onDestroy and
     * subscribeToComments dispose them by hand.
     */
    private var removeAnswersDisposable: Disposable? = null
    private var commentsDisposable: Disposable? = null
    private var answersDisposable: Disposable? = null
    private var connectDisposable: Disposable? = null

    /**
     * A userId of 0 selects the signed-in user's profile, and update is passed on. Any other id
     * loads that user by id, and update is ignored.
     */
    fun loadProfile(update: Boolean) {
        viewState.showLoading(true)
        if (userId == 0L) {
            loadMyUserProfile(update)
        } else {
            loadUserProfile()
        }
    }

    private fun loadMyUserProfile(update: Boolean) {
        val disposable = profileFacade.getUserProfile(update)
                .subscribe({ profile ->
                    viewState.showLoading(false)
                    viewState.showUserProfile(profile)
                }) { e ->
                    e.printStackTrace()
                    viewState.showLoading(false)
                    viewState.showError(e)
                }
        addToComposite(disposable)
    }

    private fun loadUserProfile() {
        val disposable = profileFacade.loadProfile(userId)
                .subscribe({ profile ->
                    viewState.showLoading(false)
                    viewState.showUserProfile(profile)
                }) { e -> viewState.showLoading(false)
                    viewState.showError(e) }
        addToComposite(disposable)
    }

    fun onAnswerClicked(parentId: Long, newsUrl: String, sectionId: Int) {
        // Drop the last ten characters of the url to get the news link
        val newsLink = newsUrl.substring(0, newsUrl.lastIndex - 9)
        // The id is parsed from the full url, not from the trimmed link.
        val newsId = NewsUrls.parseId(newsUrl)
        if (NewsUrls.isNewsLink(newsLink)) {
            // Only a RegionRecordKey result opens the screen, with its regionId as the section, or
            // 0 when that is null. Other result types and errors do nothing.
            val disp = resolveNewsLinkInteractor.resolveLink(newsLink)
                    .subscribe({ results ->
                        if (results is RegionRecordKey) {
                            openCommentScreen(newsId, parentId, results.regionId?.toInt() ?: 0)
                        }
                    }) { }

            addToComposite(disp)
        } else {
            openCommentScreen(newsId, parentId, sectionId)
        }
    }

    private fun openCommentScreen(newsId: Long, parentId: Long, sectionId: Int) {
        router?.openSettings(NavigationItems.commentsScreen(NewsCommentsParams(newsId, parentId, sectionId)))
    }

    fun openCommentById(parentId: Long?, comment: String) {
        // Project code of this build; the comment id sits at a different url segment per project
        if ("region72".contains("fontanka")) {
            // The comment id is taken from split index 4: in "a/b/c/d/7" that is "7". A
            // non-numeric segment makes toLong throw.
            router?.openSettings(CommentFragments.answerComment(parentId ?: 0L, comment.split("/")[4].toLong()))
        }
        else {
            // The comment id is the fourth segment from the end: "a/b/c/d/e/f" splits into six
            // parts, and index 2 gives "c".
            val commentId = comment.split("/")[comment.split("/").size-4]
            router?.openSettings(CommentFragments.answerComment(parentId
                    ?: 0L, commentId.toLong()))
        }
    }

    fun onCommentClicked(commentId: Long, newsId: Long, newsUrl: String, sectionId: Int) {
        val disp = resolveNewsLinkInteractor.resolveLink(newsUrl)
                .subscribe({ results ->
                    if (results is RegionRecordKey) {
                        // Opens only when the resolved record id is non-empty; a link without a region keeps the
                        // caller's sectionId.
                        if (results.recordId.isNotEmpty()) {
                            router?.openSettings(NavigationItems.commentsScreen(NewsCommentsParams(newsId, commentId, results.regionId?.toInt() ?: sectionId)))
                        }
                    }
                    // A photo result opens the comments screen with the caller's sectionId, and no
                    // record check is made.
                    if (results is LinkResultPhoto) {
                        router?.openSettings(NavigationItems.commentsScreen(NewsCommentsParams(newsId, commentId, sectionId)))
                    }
                }) { }
        addToComposite(disp)
    }

    /**
     * Returns true in every case, even when router is null.
     */
    fun navigateBack(): Boolean {
        router?.openMain()
        return true
    }

    fun navigateToMain(): Boolean {
        router?.openSettings(NavigationItems.mainScreen())
        return true
    }

    fun reload() {
        loadProfile(true)
    }

    fun onLogoutClicked(): Boolean {
        // On success the stored profile is cleared. A failed logout passes false through
        // unchanged, and in both cases a successful emission opens main. Errors are swallowed.
        val disposable = authFacade.logout().flatMap { success ->
            if (success) {
                profileFacade.clearUserProfile()
            } else {
                Single.just(success)
            }
        }.subscribe({
            router?.openMain()
        }) { }
        addToComposite(disposable)
        return true
    }

    /**
     * The parameter shadows the constructor's commentsFacade, so every subscription here uses the
     * facade that was passed in.
     */
    fun subscribeToComments(commentsFacade: CommentsFacade) {
        // The previous comment and connect subscriptions are disposed first, so repeated calls do
        // not stack updates.
        run { commentsDisposable?.dispose() }
        connectDisposable?.dispose()
        connectDisposable = commentsFacade.connect()
                .subscribe({ }) { }

        commentsDisposable = commentsFacade.answerCountUpdates()
                .subscribe(viewState::showCount) { obj -> obj.printStackTrace() }

        // This request uses the stored profile id and token.
        answersDisposable = commentsFacade.getAnswers(preferencesFacade.getProfileId(), preferencesFacade.getToken())
                .subscribe({ }) {}
    }

    fun removeAnswers(answersToRemove: List<Long>) {
        // The profile reloads on every call. The answers are reset and fetched again only when the
        // list is non-empty.
        loadProfile(true)
        if (answersToRemove.isNotEmpty()) {
            commentsFacade.resetAnswers()
            removeAnswersDisposable = commentsFacade.getAnswers(preferencesFacade.getProfileId(), preferencesFacade.getToken()).subscribe({ }, { })
        }
    }

    override fun onDestroy() {
        // The field-held subscriptions are disposed here explicitly, around the base-class
        // teardown.
        commentsDisposable?.dispose()
        super.onDestroy()
        answersDisposable?.dispose()
        removeAnswersDisposable?.dispose()
        connectDisposable?.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The first attach forces a fresh load with update set to true.
        loadProfile(true)
    }

}
