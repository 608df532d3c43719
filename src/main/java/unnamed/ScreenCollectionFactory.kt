package unnamed

object ScreenCollectionFactory {

    const val TAB_MODE_NO_EXCHANGE = 1

    /**
     * The video tab is shown only when the remote config enables it; tab mode 1 leaves out the exchange tab.
     */
    fun create(tabMode: Int, video: Boolean): ScreenCollection = ScreenCollection(
        listOfNotNull(
            Screen2.NEWS,
            Screen2.VIDEO.takeIf { video },
            Screen2.WEATHER,
            Screen2.PROFILE,
            Screen2.EXCHANGE.takeIf { tabMode != TAB_MODE_NO_EXCHANGE }
        )
    )
}
