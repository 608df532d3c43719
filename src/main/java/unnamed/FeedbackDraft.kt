/*
 * Immutable holder for feedback text, contact phone and email, and attachment names.
 */
package unnamed

class FeedbackDraft(
    val content: String,
    val phone: String,
    val email: String,
    val attaches: List<String>
)
