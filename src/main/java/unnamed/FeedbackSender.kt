/*
 * Sends feedback through the repository, subscribing on the job scheduler and delivering the
 * Boolean result on the UI scheduler.
 */
package unnamed

class FeedbackSender(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val supportRepository: SupportRepository
) {

    fun sendFeedback(feedback: FeedbackDraft): Single<Boolean> = supportRepository.sendFeedback(feedback)
        .subscribeOn(jobScheduler)
        .observeOn(uiScheduler)
}
