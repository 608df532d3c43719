/*
 * Presenter for a paged list of one user's comments, with the paging done by UserCommentsLoader.
 * loadComments installs a loader callback and then starts the first page. When the id is 0, the
 * current user's id is resolved from profileFacade first. Replacing pages are shown with a header
 * that carries the total count, and other pages are appended at the bottom. onDestroy cancels the
 * loader and disposes the id subscription.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.UserCommentsFragmentView
import unnamed.CommentItem
import unnamed.CommentsFacade
import unnamed.CommentsHeader
import unnamed.Disposable
import unnamed.ProfileFacade
import unnamed.UserCommentsLoader

@InjectViewState
class UserCommentsFragmentPresenter(private val profileFacade: ProfileFacade,
                                    private val userCommentsLoader: UserCommentsLoader,
                                    private val commentsFacade: CommentsFacade
) : BasePresenter<UserCommentsFragmentView>() {
    private var commentsSubscription: Disposable? = null
    /**
     * Each call replaces the loader listener. Results from refreshComments and clearComments reach
     * the view only after this has run once.
     */
    fun loadComments(userId: Long) {
        userCommentsLoader.setListener(object:UserCommentsLoader.Callback{
            override fun onCommentsLoaded(comments: List<CommentItem>, isReplace: Boolean) {
                if (isReplace) {
                    replaceWithHeader(comments, userCommentsLoader.getTotalCount())
                } else {
                    viewState.addCommentsToBottom(comments)
                }
            }

            override fun showBottomLoading(show: Boolean) {
                viewState.showBottomLoading(show)
            }

        } )
        // 0 means the current user, whose id is taken from the profile
        if (userId == 0L) {
            // The profile id string is parsed to a Long. For example, "42" loads user 42, while a
            // non-numeric value falls back to 0. The disposable is kept so onDestroy can dispose
            // it.
            commentsSubscription = profileFacade.userId
                    .map { it.toLongOrNull() ?: 0L }
                    .subscribe({ userId ->
                        loadUserComments(userId)
                    }) { it.printStackTrace() }
        } else {
        loadUserComments(userId)
    }
    }

    private fun loadUserComments(userId: Long) {
        // Resets the loader to this user before requesting a page, so a replacing result never
        // mixes in an earlier user's comments.
        userCommentsLoader.reset(userId, 0)
        userCommentsLoader.loadPage()
    }

    /**
     * The list is typed Any? so the header and the comment items can share it. For example, two
     * comments with a total of 17 become [CommentsHeader(17), c1, c2].
     */
    private fun replaceWithHeader(allComments: List<CommentItem>, totalCount: Int) {
        val comments: MutableList<Any?> = ArrayList<Any?>()
        comments.add(CommentsHeader(totalCount))
        comments.addAll(allComments)
        viewState.replaceComments(comments)
    }

    fun refreshComments() {
        // Calls loadPage without reset, so it reuses the user id from the last loadUserComments.
        userCommentsLoader.loadPage()
    }

    fun clearComments() {
        userCommentsLoader.loadNextPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        userCommentsLoader.cancel()
        commentsSubscription?.dispose()
    }

}
