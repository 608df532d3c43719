package unnamed

class ArticleVotesInteractor(
    private val jobScheduler: j77,
    private val uiScheduler: j77,
    private val newsRepository: NewsRepository3
) {
    fun getArticleVotes(
        newsId: Long?,
        newsUrl: String?,
        newsPageId: Int
    ): hi7<VotesContainer> = newsRepository.getNewsDetails(NewsDetailsRequest(newsId, newsUrl, newsPageId))
        .n {
            // The details are fetched again, with the extra true argument, only when votes exist
            // and the timestamp is outdated. Otherwise the first result is passed on.
            if (it.details.votes.isNotEmpty() && VotesContainer.isOutdated(it.details.updateTimeStamp)) {
                newsRepository.getNewsDetails(NewsDetailsRequest(newsId, newsUrl, newsPageId, true))
            } else {
                hi7.t(it)
            }
        }
        .n { newsDetails ->
            if (newsDetails.details.votes.isEmpty()) {
                hi7.t(VotesContainer.empty())
            } else {
                newsRepository.getArticleVotes(newsDetails.details.newsId, newsPageId).u {
                    VotesContainer(
                        newsDetails.details.votes,
                        it,
                        newsDetails.details.updateTimeStamp
                    )
                }
            }
        }
        .C(jobScheduler).v(uiScheduler)
}
