/*
 * Loads an article's votes and the user's own vote into a VotesContainer. It refetches the news
 * details when they hold votes that VotesContainer.isOutdated reports as stale. The work is
 * subscribed on the job scheduler, and results are delivered on the UI scheduler.
 */
package unnamed

class ArticleVotesInteractor(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val newsRepository: NewsDataRepository
) {
    fun getArticleVotes(
        newsId: Long?,
        newsUrl: String?,
        newsPageId: Int
    ): Single<VotesContainer> = newsRepository.getDetails(DetailsParams(newsId ?: 0L, newsUrl, newsPageId))
        .flatMap {
            // A refetch happens only when votes exist and are outdated. The second DetailsParams
            // differs only by the trailing true, and a null newsId is sent as 0L in both requests.
            if (it.details.votes.isNotEmpty() && VotesContainer.isOutdated(it.details.updateTimeStamp)) {
                newsRepository.getDetails(DetailsParams(newsId ?: 0L, newsUrl, newsPageId, true))
            } else {
                Single.just(it)
            }
        }
        .flatMap { newsDetails ->
            if (newsDetails.details.votes.isEmpty()) {
                // With no votes, the user-vote request is skipped entirely.
                Single.just(VotesContainer.empty())
            } else {
                newsRepository.getUserVote(newsDetails.details.newsId, newsPageId).map {
                    VotesContainer(
                        newsDetails.details.votes,
                        it,
                        newsDetails.details.updateTimeStamp
                    )
                }
            }
        }
        .subscribeOn(jobScheduler).observeOn(uiScheduler)
}
