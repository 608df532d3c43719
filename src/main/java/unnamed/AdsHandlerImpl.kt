package unnamed

/**
 * Places the article's banner ads: one in the body after [FIRST_AD_POSITION] rows, then one every [AD_INTERVAL]
 * rows, when ads are on for the region and the app has an ad block; none otherwise.
 */
class AdsHandlerImpl(
    private val regionId: Int,
    private val isAdsEnabled: Boolean,
    private val adsBlockId: String
) : AdsHandler<Any> {

    override fun invoke(items: MutableList<in Any>) {
        if (!isAdsEnabled || adsBlockId.isBlank() || regionId == 0) return
        var position = FIRST_AD_POSITION
        var id = 0
        while (position < items.size) {
            items.add(position, BannerItem(id++))
            position += AD_INTERVAL + 1
        }
    }

    companion object {
        const val FIRST_AD_POSITION = 4
        const val AD_INTERVAL = 12
    }
}
