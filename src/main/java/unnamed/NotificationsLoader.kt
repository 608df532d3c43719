/*
 * Fetches notifications through requestFacade and the profile api, joins each with its Realm read
 * mark, and keeps the result in memory. loadNotifications attaches a listener and reuses a list
 * already held; refresh loads it again. The listener gets the list 20 at a time, and loadMore
 * raises how many it gets. markRead writes read marks to Realm and to the held list. cancel stops
 * a running load and detaches the listener.
 */
package unnamed

import io.reactivex.disposables.Disposable
import ru.fenroria.news.lib.profile.data.storage.entity.NotificationStoredObject
import ru.fenroria.news.lib.profile.data.storage.entity.mapToStoredObject
import ru.fenroria.news.lib.profile.data.storage.entity.mapToUserNotification

/**
 * Loads the user's notifications from the server and joins each with its read mark kept on the device (a new one
 * starts unread); hands them to its listener a page at a time.
 */
class NotificationsLoader(
    private val api: ProfileApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesFacade,
    private val realmProvider: RealmProvider
) {

    interface Listener {
        fun onEmpty(empty: Boolean)
        fun onNotifications(notifications: MutableList<Notification>)
        fun showLoading(loading: Boolean)
    }

    private var listener: Listener? = null
    private var disposable: Disposable? = null
    private var notifications: List<Notification> = emptyList()
    /**
     * How many of the loaded notifications go to the listener; it grows by PAGE_SIZE and resets on
     * each successful refresh.
     */
    private var shown = PAGE_SIZE

    fun loadNotifications(listener: Listener) {
        this.listener = listener
        // A held list is delivered without a network call. An empty one, including after a failed
        // load, starts a new load.
        if (notifications.isEmpty()) refresh() else deliver()
    }

    fun refresh() {
        // Disposes any load still running, so an older result can't replace a newer one.
        disposable?.dispose()
        listener?.showLoading(true)
        disposable = load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notifications = it
                shown = PAGE_SIZE
                deliver()
            }, {
                // A failed load shows as an empty list, not as an error.
                notifications = emptyList()
                deliver()
            })
    }

    /** The user's notifications from the server, each with its read mark. */
    fun load(): Single<List<Notification>> =
        requestFacade.request(NotificationsRequest(preferences.getCurrentRegionId(), preferences.getToken()))
            .flatMap { api.getNotifications(it.toString(), it.headers()) }
            .map { items -> withReadMarks(items) }

    fun loadMore() {
        // Once all are shown this does nothing. With 45 loaded, shown goes from 20 to 40, then to
        // 60, and that call hands over all 45.
        if (shown < notifications.size) {
            shown += PAGE_SIZE
            deliver()
        }
    }

    /** Marks every loaded notification read (the unread count drops to what is new since). */
    fun markRead() {
        // Only unread ids are written; when there are none, no Realm is opened.
        val ids = notifications.filter { !it.isRead }.map { it.id }
        if (ids.isEmpty()) return
        realmProvider.getRealm().use { realm ->
            realm.executeTransaction {
                it.where(NotificationStoredObject::class.java).`in`(NotificationStoredObject.NOTIFICATION_ID, ids.toTypedArray())
                    .findAll().forEach { stored -> stored.isRead = true }
            }
        }
        // The held list is updated as well, but the listener sees it only at the next deliver.
        notifications = notifications.map { it.copy(isRead = true) }
    }

    fun cancel() {
        disposable?.dispose()
        listener = null
    }

    /**
     * Runs as one transaction. A notification with no stored row gets one made from the item, so
     * it has a read mark from then on.
     */
    private fun withReadMarks(items: List<NotificationItem>): List<Notification> = realmProvider.getRealm().use { realm ->
        var result: List<Notification> = emptyList()
        realm.executeTransaction {
            result = items.map { item ->
                val stored = it.where(NotificationStoredObject::class.java)
                    .equalTo(NotificationStoredObject.NOTIFICATION_ID, item.id).findAll().firstOrNull()
                    ?: it.copyToRealm(item.mapToStoredObject())
                stored.mapToUserNotification(item)
            }
        }
        result
    }

    private fun deliver() {
        // With no listener, as after cancel, the list is kept but not shown.
        val listener = listener ?: return
        listener.showLoading(false)
        listener.onEmpty(notifications.isEmpty())
        if (notifications.isNotEmpty()) listener.onNotifications(notifications.take(shown).toMutableList())
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
