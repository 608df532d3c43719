/*
 * Declares the contract between a comments screen and its presenter: the presenter loads,
 * refreshes, pages and cancels comments for a sort chosen through setSender, and reports results,
 * errors, empty state and loading state back through the nested view callbacks.
 */
package unnamed

interface CommentsPresenter {

    fun setOnRefreshListener(listener: () -> Unit)

    fun getCurrentOffset(): Long

    fun refreshComments()

    fun cancel()

    fun refresh()

    fun getCommentsData(): CommentsData

    fun setView(view: CommentsView)

    fun setSender(sender: CommentSort)

    fun setSelectedPosition(id: Long, position: Int)

    fun loadNextPage()

    interface CommentsView {
        fun showComments(comments: List<Comment>)

        fun showPageError(error: Throwable)

        fun onCommentsEmpty()

        fun showMoreComments(comments: List<Comment>)

        fun showBottomLoading(loading: Boolean)

        fun showError(error: Throwable)

        fun showLoading(loading: Boolean)
    }
}
