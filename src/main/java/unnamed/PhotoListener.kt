package unnamed

import android.view.View

/**
 * What the blocks of an article report: taps on photos, links, labels, media, documents, feedback contacts and the
 * text selected for a mistake report. The details screen implements it.
 */
interface PhotoListener {
    /** [position] is the photo's index in the article's gallery; [anchorView] the view the gallery opens from. */
    fun onImageClicked(position: Int, thumbnailUrl: String, anchorView: View?)

    /** A link inside the article's text: resolved to a screen of the app where it can be. */
    fun onNewsLinkClicked(link: String)

    /** A link to open as it is (a test's or poll's text). */
    fun onBrowserLinkClicked(url: String)

    /** A poll that needs a signed-in reader. */
    fun onAuthorizedButtonClicked()

    fun onDocumentClicked(document: DocumentItem)

    fun onRubricClicked(subId: Long, title: String)

    fun onThemeClicked(subId: Long, title: String)

    fun onTagClicked(tag: String)

    fun onVideoClicked(url: String)

    fun onYoutubeClicked(url: String, isLoopEnabled: Boolean)

    fun onIframeClicked(url: String)

    fun onFeedbackClicked(feedbackItem: FeedbackItem)

    fun onCallClicked(phone: String)

    fun openSocialNetwork(link: String)

    fun onInstagramClicked(link: String)

    /** The selected text with the text before and after it, to report as a mistake. */
    fun onTextErrorSend(errorText: String, prevText: String, nextText: String)
}
