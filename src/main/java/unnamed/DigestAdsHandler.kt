package unnamed

import android.content.Context

/**
 * The digest's ads on phones. The app's ad network delivers nothing here (its stand-in reports no fill), so no ad
 * places are put into the digest.
 */
class PhoneAdsHandler(private val preferencesFacade: PreferencesFacade) : AdsHandler<DigestSection> {
    override fun invoke(items: MutableList<in DigestSection>) {
    }
}

/** The digest's ads on tablets: as on phones, no ad places. */
class ContextAdsHandler(private val context: Context, private val preferencesFacade: PreferencesFacade) :
    AdsHandler<DigestSection> by PhoneAdsHandler(preferencesFacade)
