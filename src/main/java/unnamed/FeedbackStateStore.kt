/*
 * Reads and writes one FeedbackForm per FeedbackType.
 */
package unnamed

interface FeedbackStateStore {

    fun getFeedbackState(feedbackType: FeedbackType): FeedbackForm

    fun setFeedbackState(feedbackType: FeedbackType, feedbackForm: FeedbackForm)
}
