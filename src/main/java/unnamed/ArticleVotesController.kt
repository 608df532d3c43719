package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * The reader's vote on the article (one of the article's vote options, by name): read when the article is known,
 * sent once. The footer rows listen to show it.
 */
class ArticleVotesController(private val newsRepository: NewsRepository3) {

    interface Listener {
        fun onUserVoteChanged(vote: String)
    }

    private var newsId = 0L

    private var regionId = 0

    private var userVote = ""

    private var sending = false

    private val listeners = LinkedHashSet<Listener>()

    private val disposables = CompositeDisposable()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getUserVote(): String = userVote

    fun hasVoted(): Boolean = userVote.isNotEmpty()

    /** Reads the vote of the article being opened; by alias the id is known only once the details arrive. */
    fun load(newsId: Long?, alias: String, regionId: Int) {
        this.regionId = regionId
        if (newsId != null && newsId != 0L) setNewsId(newsId)
    }

    fun setNewsId(id: Long) {
        if (id == newsId) return
        newsId = id
        setVote("")
        disposables.add(
            newsRepository.getUserVote(id, regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vote -> if (id == newsId) setVote(vote) }, { })
        )
    }

    /** Sends [vote] unless the reader has voted on this article already. */
    fun vote(vote: String) {
        if (newsId == 0L || hasVoted() || sending) return
        val id = newsId
        sending = true
        disposables.add(
            newsRepository.sendUserVote(id, regionId, vote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sent ->
                    sending = false
                    if (sent && id == newsId) setVote(vote)
                }, { sending = false })
        )
    }

    fun onDestroy() {
        disposables.clear()
        listeners.clear()
    }

    private fun setVote(vote: String) {
        userVote = vote
        listeners.toList().forEach { it.onUserVoteChanged(vote) }
    }
}
