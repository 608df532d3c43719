package unnamed

object ScreenCollectionFactory {

    const val TAB_MODE_NO_EXCHANGE = 1

    /**
     * The video tab is shown only when the remote config enables it; tab mode 1 leaves out the exchange tab.
     */
    fun create(tabMode: Int, video: Boolean): ScreenCollection = ScreenCollection(
        listOfNotNull(
            BottomBarTab.NEWS,
            BottomBarTab.VIDEO.takeIf { video },
            BottomBarTab.WEATHER,
            BottomBarTab.PROFILE,
            BottomBarTab.EXCHANGE.takeIf { tabMode != TAB_MODE_NO_EXCHANGE }
        )
    )
}
