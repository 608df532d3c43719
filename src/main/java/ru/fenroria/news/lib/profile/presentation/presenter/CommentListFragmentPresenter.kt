/*
 * Drives the comment list for one news item. CommentsLogic does the loading, paging, sorting and
 * voting, and it reports through a listener that this presenter passes on to the view. Each full
 * load is rebuilt in displayItems as headerItems followed by the loaded comments. Actions that
 * need a signed-in user open the login screen first, and a vote made while signed out is kept and
 * sent from onResume. The first attach starts the load, and later attaches reload the comments.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.CommentListFragmentView
import unnamed.AuthFacade
import unnamed.AuthScreens
import unnamed.CommentFragments
import unnamed.CommentSort
import unnamed.CommentsLogic
import unnamed.profileRecordScreen
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.Router

@InjectViewState
class CommentListFragmentPresenter(
    private val newsId: Long,
    private val commentId: Long,
    private val regionId: Int,
    private val router: Router?,
    private val authFacade: AuthFacade,
    private val profileFacade: ProfileFacade,
    private val commentsLogic: CommentsLogic,
    private val preferencesFacade: PreferencesFacade,
    private val isTablet: Boolean,
    private val sharedPreferences: SharedPreferences?
    ) : BasePresenter<CommentListFragmentView>() {

    /**
     * Set once commentId has been asked for, so later update requests do not load that comment
     * again.
     */
    private var commentRequested: Boolean = false
    /**
     * The pending vote fields are read only while hasPendingVote is true.
     */
    private var pendingVoteId: Long = 0
    private var pendingVoteValue: Boolean = false
    private var hasPendingVote: Boolean = false
    /**
     * Controls whether the popup is shown at all. It is set again from isFirstVisit on each full
     * load, so it is true only on the first visit.
     */
    private var popupEnabled = true

    /**
     * Rows placed before the comments in every list built for the view.
     */
    val headerItems = mutableListOf<Any>()
    val displayItems = mutableListOf<Any>()

    init {
        commentsLogic.setListener(object: CommentsLogic.Listener {
            override fun incrementVotes(id: Long, isPositive: Boolean) { viewState.incrementVotes(id, isPositive) }
            override fun onAddToBottom(comments: List<Any?>) { viewState.addDataToBottom(comments.filterNotNull()) }
            override fun showBottomLoading(loading: Boolean) { viewState.showBottomLoading(loading) }
            override fun showLoading(loading: Boolean) { viewState.showLoading(loading) }
            override fun showStickyHeader(visible: Boolean) { viewState.showStickyHeader(visible) }
            override fun onScrollToPosition(pos: Int) { viewState.scrollToPosition(pos) }
            override fun onLoadingLabel(show: Boolean) { viewState.showLoadingLabel(show) }
            override fun onEmptyState(show: Boolean) { }
            override fun onRemoveData(position: Int, count: Int, isLoadMore: Boolean) {
                viewState.removeData(position, count)
            }

            override fun onCommentsLoaded(
                list: MutableList<Any>,
                position: Int?,
                currentSorting: CommentSort,
                commentCount: Long?,
                isUpdate: Boolean
            ) {
                viewState.showLoadingLabel(false)

                if (popupEnabled) {
                    viewState.showPopUp(true)
                }

                // displayItems is cleared and refilled rather than replaced, so the view gets the
                // same list object on every load.
                displayItems.clear()
                displayItems.addAll(headerItems)
                displayItems.addAll(list)

                viewState.setList(displayItems)

                if (position != null) {
                    // In ascending order the view scrolls to the last row, so 2 header rows and 10
                    // comments give row 11. Otherwise the position from CommentsLogic is passed on
                    // unchanged, with no offset for the header rows.
                    val scrollPos = if (currentSorting == CommentSort.ASCENDING) displayItems.size - 1 else position
                    viewState.scrollTopClick(scrollPos)
                    // isUpdate only has an effect when the load came with a position.
                    if (isUpdate) onCommentsUpdated()
                }
            }
        })
        // The order stored in preferences is applied before any load starts.
        commentsLogic.setSorting(savedSorting())
        // Loads the requested comment only once, on the first update
        commentsLogic.setOnUpdateRequired {
            // A commentId of 0 means no comment was asked for.
            if (commentId != 0L && !commentRequested) {
                commentsLogic.loadCommentById(commentId)
                commentRequested = true
            }
        }
    }

    private fun checkAuthAndAnswer(id: Long) {
        val instance = FirebaseRemoteConfig.getInstance()
        // The flag is read from remote config on every call.
        val needAuth = instance.getBoolean("comments_require_authorization")

        // The answer form opens for a signed-in user, and also for a signed-out one unless the
        // remote flag demands sign-in. Only in that last case does the login screen open instead.
        if (authFacade.isAuthorized()) {
            commentsLogic.runForComment(id) {
                router?.openSettings(CommentFragments.answerComment(id, newsId))
            }
        } else if (needAuth) {
            router?.openSettings(AuthScreens.loginScreen())
        } else {
            commentsLogic.runForComment(id) {
                router?.openSettings(CommentFragments.answerComment(id, newsId))
            }
        }
    }

    private fun isFirstVisit(): Boolean {
        val alreadyVisited: Boolean? = sharedPreferences?.getBoolean("already_visited", false)
        // With no SharedPreferences, alreadyVisited is null and nothing is written, so every call
        // counts as a first visit.
        return if (alreadyVisited == null || !alreadyVisited) {
            sharedPreferences?.edit()?.putBoolean("already_visited", true)?.apply()
            true
        } else {
            false
        }
    }

    /**
     * Any stored value other than the ascending API name, including an unset one, gives descending
     * order.
     */
    private fun savedSorting(): CommentSort = if (preferencesFacade.commentSort() == CommentSort.ASCENDING.apiName) {
        CommentSort.ASCENDING
    } else {
        CommentSort.DESCENDING
    }

    fun onPopupHidden() { if (popupEnabled) { viewState.showPopUp(false) } }
    fun onPopupShown() { if (popupEnabled) { viewState.showPopUp(true) } }

    fun onBanClicked(userId: Long) {
        if (authFacade.isAuthorized()) {
            viewState.showLoading(true)
            addToComposite(profileFacade.banUser(userId).subscribe(
                { _ ->
                    viewState.showLoading(false)
                    // On success the whole list is fetched again, so it shows the state after the
                    // ban.
                    refreshComments()
                },
                { error ->
                    viewState.showLoading(false)
                    viewState.showError(error)
                }
            ))
        } else {
            router?.openSettings(AuthScreens.loginScreen())
        }
    }

    fun onAnswer(id: Long) = checkAuthAndAnswer(id)

    /**
     * A new comment takes the same path as an answer, using id 0.
     */
    fun onNewComment() = checkAuthAndAnswer(0L)

    fun onLoadCommentById(id: Long) = commentsLogic.loadCommentById(id)

    fun onComplainClicked(complainId: Long, commentId: Long) {
        router?.openSettings(CommentFragments.complainComment(commentId, complainId))
    }

    fun resetComments() = commentsLogic.reset()

    fun setCommentsFilter(commentsFilter: Int) = commentsLogic.setCommentsFilter(commentsFilter)

    fun onDeleteClicked(id: Long) = commentsLogic.deleteComment(id)

    fun onLoadMore() = commentsLogic.loadNextPage()

    fun onPageSelected(page: Int) = commentsLogic.setPage(page)

    fun onUserClicked(userId: Long) {
        router?.openSettings(profileRecordScreen(userId))
    }

    fun onVoteClicked(id: Long, isUpVote: Boolean) {
        if (authFacade.isAuthorized()) {
            commentsLogic.onVoteClicked(id, isUpVote)
        } else {
            // Only the last vote made while signed out is kept, and an earlier one is overwritten.
            hasPendingVote = true
            pendingVoteId = id
            pendingVoteValue = isUpVote
            router?.openSettings(AuthScreens.loginScreen())
        }
    }

    fun refreshComments() { viewState?.showProgressBar(); commentsLogic.refreshComments() }

    fun onBackClick(): Boolean { router?.openMain(); return true }

    fun reload() {
        // Reset first: it cancels the load in flight, which would otherwise be the one just started.
        commentsLogic.reset()
        updateFirstVisit()
    }

    override fun onDestroy() { commentsLogic.cancel(); super.onDestroy() }

    fun currentSorting() = commentsLogic.sorting
    fun getTopCommentsListId() = commentsLogic.topCommentsListId

    fun updateFirstVisit() {
        // popupEnabled is set before the load starts, so the listener already has the new value
        // when the comments arrive.
        popupEnabled = isFirstVisit()
        // Each full load starts from offset 0, whatever was paged in before.
        commentsLogic.setOffset(0)
        commentsLogic.load(newsId, regionId, isTablet)
    }

    fun onCommentsUpdated() = commentsLogic.notifyChanged()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        updateFirstVisit()
    }

    /**
     * Back on the list after another screen (the answer form, say): the new view was given no list (setList runs
     * once), so the comments load again, with what was posted meanwhile.
     */
    override fun attachView(view: CommentListFragmentView?) {
        // This is read before super.attachView because only an existing list tells a return apart
        // from the first attach.
        val returning = displayItems.isNotEmpty()
        super.attachView(view)
        if (returning) commentsLogic.refreshComments()
    }

    /** A vote made while signed out is sent once the user is back signed in. */
    fun onResume() {
        if (hasPendingVote && authFacade.isAuthorized()) {
            // The flag is cleared before the vote is sent, so a later resume does not send it
            // twice.
            hasPendingVote = false
            commentsLogic.onVoteClicked(pendingVoteId, pendingVoteValue)
        }
    }

    /** The other order: the stored order is switched, and the comments load again in it. */
    fun onSortingChange() {
        // The next order comes from the order CommentsLogic holds now, not from the stored value.
        val next = if (commentsLogic.sorting == CommentSort.ASCENDING) CommentSort.DESCENDING else CommentSort.ASCENDING
        preferencesFacade.setCommentSort(next.apiName)
        commentsLogic.reload()
    }

    fun showChildren(commentId: Long) = commentsLogic.hide(commentId)

    fun onTopCommentsListIdChanged(listId: Int) = commentsLogic.setTopCommentsListId(listId)

    /** The list shows row [position] at its top: near the end of the loaded comments the next page loads. */
    fun onListScrolled(position: Int) = commentsLogic.onPageChanged(position)
}
