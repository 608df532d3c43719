package unnamed

/**
 * Places the native ad slots of a news list: one after every [AD_STEP] news, none on the search screen and none
 * without an ad block to fill them ([adBlockId], the app config's adsConfig.blockId; the app names none).
 */
class OfflineModeConfig(
    private val preferencesFacade: PreferencesFacade,
    private val isSearchScreen: Boolean = false,
    private val adBlockId: String = ""
) : AdsHandler<ListItem> {

    override fun invoke(items: MutableList<in ListItem>) {
        if (isSearchScreen || adBlockId.isEmpty()) return
        var index = AD_STEP
        var slot = 0
        while (index < items.size) {
            items.add(index, AdsItem(adBlockId, slot++))
            index += AD_STEP + 1
        }
    }

    companion object {
        const val AD_STEP = 5
    }
}

/** The place of a native ad in a news list: the ad block and the slot's number in the list. */
data class AdsItem(val blockId: String, val slot: Int) : ListItem
