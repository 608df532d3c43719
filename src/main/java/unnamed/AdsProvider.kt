package unnamed

/**
 * The app's ad units: the native ad block of the lists and screens, and the banner of the article pages. The app
 * names no ad unit ids, so both are empty and nothing is requested.
 */
class AdsProvider(val blockId: String, val bannerId: String) {

    fun adsParams(): String = blockId

    fun getAdsData(): String = blockId
}
