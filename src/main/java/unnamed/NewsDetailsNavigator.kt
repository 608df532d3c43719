package unnamed

/**
 * What the screens ask of the activity that opens news details and the other tabs.
 */
interface NewsDetailsNavigator {
    fun goToNewsDetails(newsId: Long, categoryId: Int)

    fun goToNewsDetails(router: Router, detailsParams: NewsPagerParams, replace: Boolean)

    fun updateNotificationCount()

    fun goToWeatherScreen()

    fun goToExchangeScreen()

    fun goToSendFeedbackScreen()
}
