package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable

/**
 * The article's votes (its vote options with their counts, and the reader's own vote, by name): read when the article
 * is known and again once the reader's vote is sent (once). The footer rows listen to show them.
 */
class ArticleVotesController(private val votesInteractor: ArticleVotesInteractor, private val pollSender: NewsPollSender) {

    interface Listener {
        fun onVotesChanged(votes: VotesContainer)
    }

    private var newsId = 0L

    private var regionId = 0

    private var votes = VotesContainer.empty()

    private var sending = false

    private val listeners = LinkedHashSet<Listener>()

    /** The read under way: a newer one replaces it, so an older read can't show counts from before the vote. */
    private val reading = SerialDisposable()

    private val disposables = CompositeDisposable(reading)

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getVotes(): VotesContainer = votes

    fun hasVoted(): Boolean = votes.userVote.isNotEmpty()

    /** Reads the vote of the article being opened; by alias the id is known only once the details arrive. */
    fun load(newsId: Long?, alias: String, regionId: Int) {
        this.regionId = regionId
        if (newsId != null && newsId != 0L) setNewsId(newsId)
    }

    fun setNewsId(id: Long) {
        if (id == newsId) return
        newsId = id
        setVotes(VotesContainer.empty())
        read(id)
    }

    private fun read(id: Long) {
        reading.set(
            votesInteractor.getArticleVotes(id, null, regionId)
                .subscribe({ read -> sending = false; if (id == newsId) setVotes(read) }, { sending = false })
        )
    }

    /** Sends [vote] unless the reader has voted on this article already. */
    fun vote(vote: String) {
        if (newsId == 0L || hasVoted() || sending) return
        val id = newsId
        sending = true
        disposables.add(
            pollSender.sendUserVote(id, regionId, vote)
                .subscribe({ sent -> if (sent && id == newsId) read(id) else sending = false }, { sending = false })
        )
    }

    fun onDestroy() {
        disposables.clear()
        listeners.clear()
    }

    private fun setVotes(votes: VotesContainer) {
        this.votes = votes
        listeners.toList().forEach { it.onVotesChanged(votes) }
    }
}
