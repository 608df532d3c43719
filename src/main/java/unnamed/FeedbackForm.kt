package unnamed

/**
 * A feedback form's contents: the contact (an e-mail or a phone), the message, the attached photos (file paths)
 * and, for the send-news form, a subject. The footer (the device report) set before sending goes out after the
 * message.
 */
class FeedbackForm(
    var contact: String,
    var message: String,
    var photos: ArrayList<String> = ArrayList()
) {
    var subject: String = ""

    private var footer: String = ""

    val description: String get() = message

    /** What is sent: the message and the footer. */
    val content: String get() = message + footer

    val attaches: List<String> get() = photos

    val email: String get() = contact

    val question: String get() = subject

    fun setFooter(footer: String) {
        this.footer = footer
    }
}
