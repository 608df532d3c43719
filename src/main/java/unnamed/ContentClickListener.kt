package unnamed

/**
 * The article's widget rows (links of the auto block) and its picture polls.
 */
interface ContentClickListener : NewsWidgetListener, OnAnswerWithPicturesClickListener

/** The widget rows of an article report their links as the digest's do. */
typealias NewsWidgetListener = OnWidgetClickListener
