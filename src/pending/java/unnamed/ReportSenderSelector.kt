/*
 * Picks a report sender that matches the store's online state, reusing the cached sender while its
 * kind still matches and creating a new one otherwise.
 */
package unnamed

class ReportSenderSelector(
    private val logger: Logger,
    private val apiClient: ApiClient,
    dbHelper: DbHelper?,
    preferences: Preferences?
) {

    /**
     * The !! makes construction throw NullPointerException if dbHelper or preferences is null.
     */
    private val store = ReportStore(logger, dbHelper!!, preferences!!)

    private var sender: ReportSender? = null

    private fun createSender() = when {
        store.isOnline() -> OnlineReportSender(logger, store, OnlineApiSource(apiClient))
        else -> OfflineReportSender(logger, store, OfflineApiSource(apiClient))
    }

    private fun selectSender() = when {
        !store.isOnline() && sender is OfflineReportSender -> sender!!
        store.isOnline() && sender is OnlineReportSender -> sender!!
        else -> createSender()
    }

    fun getSender() = when {
        sender != null -> selectSender()
        else -> createSender()
    }.also { sender = it }
}
