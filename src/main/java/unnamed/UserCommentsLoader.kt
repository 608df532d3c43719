package unnamed

/**
 * Pages through the comments of one user (each comment a row with the link of its article's comments): [loadPage]
 * loads the first page, which replaces the list; [loadNextPage] appends the next one while there are more.
 */
class UserCommentsLoader(
    private val commentsRepository: CommentsRepositoryContract,
    private val preferences: PreferencesFacade
) {

    interface Callback {
        fun onCommentsLoaded(comments: List<CommentItem>, isReplace: Boolean)

        fun showBottomLoading(show: Boolean)
    }

    private var callback: Callback? = null

    private var userId = 0L

    /** Pages loaded so far (the server counts from 1). */
    private var loaded = 0

    private var totalCount = 0

    private var hasMore = true

    private var load: Disposable? = null

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    fun getTotalCount(): Int = totalCount

    fun reset(userId: Long, page: Int) {
        cancel()
        this.userId = userId
        loaded = page
        hasMore = true
    }

    fun loadPage() {
        cancel()
        load(1)
    }

    fun loadNextPage() {
        if (load?.isDisposed == false || !hasMore || loaded == 0) return
        load(loaded + 1)
    }

    private fun load(page: Int) {
        callback?.showBottomLoading(true)
        load = commentsRepository.getUserComments(userId, page, PAGE_SIZE, preferences.getRegionId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                loaded = page
                totalCount = result.total
                hasMore = result.comments.size >= PAGE_SIZE
                callback?.showBottomLoading(false)
                callback?.onCommentsLoaded(result.comments.map { it.toItem(result.threads[it.data.id]) }, page == 1)
            }, {
                it.printStackTrace()
                callback?.showBottomLoading(false)
            })
    }

    fun cancel() {
        load?.dispose()
    }

    private fun CommentTree.toItem(link: String?) = CommentItem(
        data.date, data.id, data.inTop, data.text,
        User(data.user.userId, data.user.nick, data.user.avatar, data.user.sex, data.user.trusted),
        children.size, data.votesMinus, data.votesPlus, level, false, link = link
    )

    companion object {
        const val PAGE_SIZE = 20
    }
}
