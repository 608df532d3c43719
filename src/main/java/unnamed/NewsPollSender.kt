/*
 * Sends poll answers and user votes through the news repository, running each request on the job
 * scheduler and delivering its result on the UI scheduler.
 */
package unnamed

class NewsPollSender(
  private val jobScheduler: Scheduler,
  private val uiScheduler: Scheduler,
  private val newsRepository: NewsDataRepository
) {

  fun sendAnswer(
    recordId: Long,
    regionId: Int,
    pollId: Long,
    answerId: Long
  ): Single<ImagesPollResult?> {
    return newsRepository.sendImagesPollAnswer(recordId, regionId, pollId, answerId)
        .subscribeOn(jobScheduler)
        .observeOn(uiScheduler)
  }

  fun sendUserVote(newsId: Long, regionId: Int, vote: String): Single<Boolean> {
    return newsRepository.sendUserVote(newsId, regionId, vote)
        .subscribeOn(jobScheduler)
        .observeOn(uiScheduler)
  }
}
