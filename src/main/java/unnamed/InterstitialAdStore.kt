package unnamed

import android.app.Activity

/**
 * The full-screen ad shown when an article opens, at most once per article in a session. The app's ad network
 * delivers no interstitials here (its stand-in reports no fill), so nothing is loaded and nothing is shown.
 */
class InterstitialAdStore {

    private val shownFor = HashSet<Long>()
    private var loadedAd: Any? = null

    /** True when an ad was shown for [newsId] now. */
    fun show(newsId: Long, activity: Activity): Boolean {
        if (activity.isFinishing || newsId in shownFor) return false
        if (loadedAd == null) return false
        shownFor.add(newsId)
        loadedAd = null
        return true
    }

    fun showInterstitial(newsId: Long, activity: Activity): Boolean = show(newsId, activity)

    /** Drops the loaded ad (the screen's view is gone). */
    fun clear() {
        loadedAd = null
    }

    /** Drops the loaded ad and forgets the articles it was shown for. */
    fun release() {
        clear()
        shownFor.clear()
    }
}
