package unnamed

class NewsPollSender(
  private val jobScheduler: ConfigProvider,
  private val uiScheduler: ConfigProvider,
  private val newsRepository: NewsRepository3
) {

  fun sendAnswer(
    recordId: Long,
    regionId: Int,
    pollId: Long,
    answerId: Long
  ): Single<ImagesPollResult> {
    // Work runs on jobScheduler and results are delivered on uiScheduler. sendUserVote below
    // follows the same rule.
    return newsRepository.sendPollAnswer(recordId, regionId, pollId, answerId)
        .subscribeOn(jobScheduler)
        .observeOn(uiScheduler)
  }

  fun sendUserVote(newsId: Long, regionId: Int, vote: String): Single<Boolean> {
    return newsRepository.sendVote(newsId, regionId, vote)
        .subscribeOn(jobScheduler)
        .observeOn(uiScheduler)
  }
}
