package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * An article's comments below the article (or on a comments screen): the pages loaded in the chosen order, answers
 * folded or unfolded, the next page loaded as the reader nears the end, new comments the socket tells of, votes, and
 * the comments button. Every change reaches the screen through [Listener]; its callbacks have empty defaults, and the
 * older names forward to the newer ones, so each screen overrides only what it shows.
 */
class CommentsLogic(
    private val commentsRepository: CommentsRepositoryContract,
    private val preferencesFacade: PreferencesFacade
) : CommentsPresenter {

    interface Listener {
        fun changeButtonAppearance(visible: Boolean) {}

        fun showLoading(visible: Boolean) {}

        fun showBottomLoading(visible: Boolean) {}

        fun addComments(comments: List<Any>) = onAddToBottom(comments)

        fun onAddToBottom(comments: List<Any?>) {}

        fun showLoadingLabel(visible: Boolean) = onLoadingLabel(visible)

        fun onLoadingLabel(show: Boolean) {}

        fun removeData(startPosition: Int, listSize: Int, deleteAddComment: Boolean) =
            onRemoveData(startPosition, listSize, deleteAddComment)

        fun onRemoveData(position: Int, count: Int, isLoadMore: Boolean) {}

        fun scrollTo(position: Int) = onScrollToPosition(position)

        fun onScrollToPosition(pos: Int) {}

        fun onEmptyState(show: Boolean) {}

        fun onCommentsLoaded(
            list: MutableList<Any>,
            position: Int?,
            currentSorting: CommentSort,
            commentCount: Long?,
            isUpdate: Boolean
        ) {}

        fun showStickyHeader(visible: Boolean) {}

        fun incrementVotes(id: Long, voteUp: Boolean) {}

        fun onMoreComments(comments: List<Comment>) {}

        fun onError(error: Throwable, page: Int) {}
    }

    private var listener: Listener = object : Listener {}

    private val disposables = CompositeDisposable()

    /** The page being loaded; a new first page replaces it. */
    private var pageLoad: Disposable? = null

    /** The article's new comments pushed through the socket. */
    private var newComments: Disposable? = null

    private var newsId = 0L

    private var regionId = 0

    private var pageSize = PAGE_SIZE

    private var page = 0

    private var hasMore = true

    private var loading = false

    private var currentSorting = CommentSort.DESCENDING

    private var newsItemsCount = 0

    private var commentsCount = 0L

    private val comments = ArrayList<CommentTree>()

    private val folded = HashSet<Long>()

    private val bannedUsers = HashSet<Long>()

    private val deleted = HashSet<Long>()

    private var shownCount = 0

    private var addCommentAppearance = false

    private var topListId = 0

    private var commentsFilter = 0

    private var onUpdateRequired: (() -> Unit)? = null

    val sorting: CommentSort
        @JvmName("sortingValue") get() = currentSorting

    val topCommentsListId: Int
        @JvmName("topCommentsListIdValue") get() = topListId

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setSorting(sorting: CommentSort) {
        currentSorting = sorting
    }

    fun getSorting(): CommentSort = currentSorting

    fun getTopCommentsListId(): Int = topListId

    fun setTopCommentsListId(listId: Int) {
        topListId = listId
    }

    fun setCommentsFilter(filter: Int) {
        commentsFilter = filter
        reload()
    }

    fun setOnUpdateRequired(block: () -> Unit) {
        onUpdateRequired = block
    }

    override fun setOnRefreshListener(listener: () -> Unit) = setOnUpdateRequired(listener)

    override fun getCurrentOffset(): Long = page.toLong()

    override fun refresh() = reload()

    override fun getCommentsData() = CommentsData(comments.toList(), commentsCount, currentSorting)

    override fun setSender(sender: CommentSort) = setSorting(sender)

    override fun setSelectedPosition(id: Long, position: Int) = loadCommentById(id)

    /** A [CommentsPresenter.CommentsView] follows the comments as the screen's listener. */
    override fun setView(view: CommentsPresenter.CommentsView) = setListener(object : Listener {
        override fun showLoading(visible: Boolean) = view.showLoading(visible)
        override fun showBottomLoading(visible: Boolean) = view.showBottomLoading(visible)
        override fun onEmptyState(show: Boolean) { if (show) view.onCommentsEmpty() }
        override fun onMoreComments(comments: List<Comment>) = view.showMoreComments(comments)
        override fun onError(error: Throwable, page: Int) = if (page > 0) view.showPageError(error) else view.showError(error)
        override fun onCommentsLoaded(
            list: MutableList<Any>, position: Int?, currentSorting: CommentSort, commentCount: Long?, isUpdate: Boolean
        ) = view.showComments(comments.toList())
    })

    /** The count of the article's own rows above the comments. */
    fun setNewsItemsCount(count: Int) {
        newsItemsCount = count
    }

    /** The first page of [newsId]'s comments; tablets load larger pages. */
    fun loadComments(newsId: Long, regionId: Int, isTablet: Boolean, isFirst: Boolean) {
        if (newsId != this.newsId) {
            folded.clear()
            deleted.clear()
        }
        this.newsId = newsId
        this.regionId = regionId
        pageSize = if (isTablet) PAGE_SIZE * 2 else PAGE_SIZE
        fetch(0, scroll = false, isUpdate = !isFirst)
        followNewComments()
    }

    fun load(newsId: Long, regionId: Int, isTablet: Boolean) = loadComments(newsId, regionId, isTablet, true)

    /** Loads again from the first page, in the order stored in the settings. */
    fun reload() {
        currentSorting = storedSorting()
        if (newsId == 0L) return
        fetch(0, scroll = true, isUpdate = true)
    }

    override fun refreshComments() {
        if (newsId == 0L) return
        listener.showLoadingLabel(true)
        fetch(0, scroll = false, isUpdate = true)
    }

    override fun loadNextPage() {
        if (!loading && hasMore && newsId != 0L) fetch(page + 1, scroll = false, isUpdate = false)
    }

    fun setPage(page: Int) {
        if (newsId != 0L) fetch(page, scroll = false, isUpdate = false)
    }

    fun setOffset(offset: Int) {
        page = offset
    }

    /** The reader sees row [lastVisible]: near the end of the comments the next page loads. */
    fun onPageChanged(lastVisible: Int) {
        if (lastVisible >= newsItemsCount + shownCount - PRELOAD_DISTANCE) loadNextPage()
    }

    /** The comments button: to the comments block, and the button turns into "add a comment". */
    fun onScrolled() {
        listener.scrollTo(newsItemsCount)
        addCommentAppearance = true
        listener.changeButtonAppearance(true)
    }

    fun toggleVisibility() {
        addCommentAppearance = !addCommentAppearance
        listener.changeButtonAppearance(addCommentAppearance)
    }

    /** After an update the comment the screen waits for (if any) is loaded. */
    fun applyUpdate() {
        onUpdateRequired?.invoke()
    }

    fun notifyChanged() = deliver(null, isUpdate = true)

    /** A tapped row: a comment with answers folds or unfolds them. */
    fun onItemClicked(position: Int) {
        val item = buildItems().getOrNull(position - newsItemsCount) as? CommentItem ?: return
        if (item.childrenSize > 0) hide(item.id)
    }

    /** Folds or unfolds the answers of comment [id]. */
    fun hide(id: Long) {
        if (!folded.remove(id)) folded.add(id)
        deliver(null, isUpdate = false)
    }

    /** Hides the comments of a banned user. */
    fun banUser(userId: Long) {
        bannedUsers.add(userId)
        deliver(null, isUpdate = false)
    }

    fun deleteComment(id: Long) {
        deleted.add(id)
        deliver(null, isUpdate = false)
    }

    /** Scrolls to comment [id] when it is loaded. */
    fun loadCommentById(id: Long) {
        val index = buildItems().indexOfFirst { it is CommentItem && it.id == id }
        if (index >= 0) listener.scrollTo(newsItemsCount + index)
    }

    fun onVoteClicked(commentId: Long, voteUp: Boolean) = onVoteClicked(commentId, newsId, voteUp)

    fun onVoteClicked(commentId: Long, articleId: Long, voteUp: Boolean) {
        disposables.add(
            commentsRepository.voteComment(articleId, commentId, if (voteUp) VoteType.PLUS else VoteType.MINUS, regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ counted -> if (counted) listener.incrementVotes(commentId, voteUp) }, { })
        )
    }

    /** Runs [action] for an answer to comment [id] (0: a new comment) when that comment is the article's. */
    fun openAnswer(id: Long, action: () -> Unit) {
        if (id == 0L || comments.any { it.contains(id) }) action()
    }

    fun runForComment(id: Long, action: () -> Unit) = openAnswer(id, action)

    override fun cancel() {
        disposables.clear()
        pageLoad?.dispose()
        newComments?.dispose()
        loading = false
    }

    fun reset() {
        cancel()
        comments.clear()
        shownCount = 0
        page = 0
        hasMore = true
        commentsCount = 0L
    }

    private fun fetch(page: Int, scroll: Boolean, isUpdate: Boolean) {
        if (page == 0) pageLoad?.dispose()
        loading = true
        if (page > 0) listener.showBottomLoading(true) else listener.showLoading(true)
        val sorting = currentSorting
        pageLoad = (
            // The server and the storage count pages from 1.
            commentsRepository.getComments(newsId, regionId, pageSize, sorting, page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    loading = false
                    this.page = page
                    hasMore = result.commentsList.size >= pageSize
                    listener.showBottomLoading(false)
                    listener.showLoading(false)
                    listener.showLoadingLabel(false)
                    if (page == 0) {
                        comments.clear()
                        comments.addAll(result.commentsList)
                        commentsCount = result.countAll
                        deliver(if (scroll) newsItemsCount else null, isUpdate)
                    } else {
                        val before = shownCount
                        val more = result.commentsList.filter { tree -> comments.none { it.data.id == tree.data.id } }
                        comments.addAll(more)
                        listener.onMoreComments(more)
                        val items = buildItems()
                        shownCount = items.size
                        if (items.size > before) listener.addComments(items.subList(before, items.size).toList())
                    }
                    listener.onEmptyState(comments.isEmpty())
                }, { error ->
                    loading = false
                    listener.onError(error, page)
                    listener.showBottomLoading(false)
                    listener.showLoading(false)
                    listener.showLoadingLabel(false)
                    listener.onEmptyState(comments.isEmpty())
                })
        )
    }

    /** The article's new comments as the socket tells of them: the newest end of the list takes them. */
    private fun followNewComments() {
        newComments?.dispose()
        newComments = commentsRepository.getNewComments(newsId, regionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pushed ->
                val fresh = pushed.filter { tree -> comments.none { it.data.id == tree.data.id } }
                if (fresh.isNotEmpty()) {
                    comments.addAll(if (currentSorting == CommentSort.ASCENDING) comments.size else 0, fresh)
                    commentsCount += fresh.size
                    deliver(null, isUpdate = true)
                    listener.onEmptyState(false)
                }
            }, { })
    }

    private fun deliver(position: Int?, isUpdate: Boolean) {
        val items = buildItems()
        shownCount = items.size
        listener.onCommentsLoaded(items, position, currentSorting, commentsCount, isUpdate)
        listener.showStickyHeader(items.size > 1)
    }

    /** The title row, then each comment followed by its answers unless they are folded. */
    private fun buildItems(): MutableList<Any> {
        val items = ArrayList<Any>()
        items.add(CommentsBlockTitleItem(commentsCount, currentSorting))
        comments.forEach { addTree(it, items) }
        return items
    }

    private fun addTree(tree: CommentTree, items: MutableList<Any>) {
        val data = tree.data
        if (data.id in deleted || data.user.userId in bannedUsers) return
        items.add(
            CommentItem(
                data.date, data.id, data.inTop, data.text,
                User(data.user.userId, data.user.nick, data.user.avatar, isBoldNick = data.user.trusted),
                tree.children.size, data.votesMinus, data.votesPlus, tree.level, tree.level > 0
            )
        )
        if (data.id !in folded) tree.children.forEach { addTree(it, items) }
    }

    private fun CommentTree.contains(id: Long): Boolean = data.id == id || children.any { it.contains(id) }

    private fun storedSorting(): CommentSort =
        if (preferencesFacade.getCommentSort() == CommentSort.ASCENDING.getValue()) CommentSort.ASCENDING else CommentSort.DESCENDING

    companion object {
        const val PAGE_SIZE = 20

        private const val PRELOAD_DISTANCE = 3
    }
}
