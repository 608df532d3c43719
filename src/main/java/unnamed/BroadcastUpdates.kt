package unnamed

import java.util.concurrent.TimeUnit

/**
 * Watches a live broadcast for new posts while its article is open: asks the server every [PERIOD_SECONDS] for posts
 * after the last time seen, keeps the new ones and shows their count; applying them rebuilds the article with them.
 */
class BroadcastUpdates(
    private val updatesInteractor: GetNewsUpdatesInteractor,
    private val detailsFactory: NewsDetailsFactory,
    private val listener: Listener,
    private val preferencesFacade: PreferencesFacade
) {

    interface Listener {
        fun showBroadcastLabel(cachedValue: Int)

        fun hideBroadcastLabel()

        fun onNewsUpdated(newsDetailsContainer: DetailsResult)

        fun scrollToPosition(cachedValue: Int)
    }

    private var newsId = 0L

    private var regionId = 0

    private var updateTimestamp = 0L

    private val knownIds = HashSet<Long>()

    private val pending = ArrayList<ParagraphBlock>()

    private var disposable: Disposable? = null

    fun getUpdateTimestamp(): Long = updateTimestamp

    /** Starts (or goes on) watching [newsId]; [knownIds] are the posts already shown. */
    fun start(newsId: Long, regionId: Int, timestamp: Long, knownIds: Set<Long>) {
        val sameNews = newsId == this.newsId && disposable?.isDisposed == false
        this.knownIds.addAll(knownIds)
        if (timestamp > updateTimestamp) updateTimestamp = timestamp
        if (sameNews) return
        stop()
        this.newsId = newsId
        this.regionId = regionId
        disposable = Observable.interval(PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS)
            .concatMapMaybe {
                updatesInteractor.getUpdates(NewPostsParams(this.newsId, updateTimestamp, this.regionId))
                    .onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPosts(it) }, { })
    }

    fun stop() {
        disposable?.dispose()
        disposable = null
    }

    /** Forgets the broadcast's state, for a reload from scratch. */
    fun reset() {
        stop()
        pending.clear()
        knownIds.clear()
        updateTimestamp = 0L
        listener.hideBroadcastLabel()
    }

    /** Shows the new posts and scrolls to the first of them. */
    fun applyUpdates(data: DetailsResult, adsHandler: AdsHandler<Any>) {
        apply(data, adsHandler)?.let { listener.scrollToPosition(it) }
    }

    /** Shows the new posts where they fall, keeping the reader's place. */
    fun skipUpdates(data: DetailsResult, adsHandler: AdsHandler<Any>) {
        apply(data, adsHandler)
    }

    private fun onPosts(result: NewPostsResult) {
        if (result.timeStamp > updateTimestamp) updateTimestamp = result.timeStamp
        result.posts
            .filter { post -> post.id !in knownIds && pending.none { it.id == post.id } }
            .forEach { pending.add(it) }
        if (pending.isNotEmpty()) listener.showBroadcastLabel(pending.size)
    }

    /** Rebuilds the article with the pending posts (newest first); the position of the first new one, if any. */
    private fun apply(data: DetailsResult, adsHandler: AdsHandler<Any>): Int? {
        listener.hideBroadcastLabel()
        if (pending.isEmpty()) return null
        val newPosts = pending.sortedByDescending { it.id }
        val details = data.getNewsDetails()
        val updated = details.copy(posts = newPosts + details.posts.filter { old -> newPosts.none { it.id == old.id } })
        val result = try {
            detailsFactory.create(NewsDetailsHolder(updated), preferencesFacade.getPostsOrder(), adsHandler, preferencesFacade)
        } catch (e: IllegalStateException) {
            return null
        }
        knownIds.addAll(newPosts.map { it.id })
        pending.clear()
        listener.onNewsUpdated(result)
        val firstId = newPosts.first().id
        return result.getItems().indexOfFirst { it is PostDate && it.postId == firstId }.takeIf { it >= 0 }
    }

    companion object {
        const val PERIOD_SECONDS = 30L
    }
}
