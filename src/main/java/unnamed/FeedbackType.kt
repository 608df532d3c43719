package unnamed

/**
 * The two feedback forms; [key] prefixes the keys their drafts are kept under.
 */
enum class FeedbackType(val key: String) {
    SUPPORT("support_"),
    SEND_NEWS("send_news_")
}
