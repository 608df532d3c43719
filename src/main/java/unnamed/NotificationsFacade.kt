package unnamed

import ru.fenroria.news.lib.profile.data.storage.entity.NotificationStoredObject

/**
 * The user's notifications as kept on the device: each with its read mark.
 */
class NotificationsFacade(private val realmProvider: RealmProvider) {

    /**
     * The count of unread notifications, read from the store when subscribed.
     */
    fun notificationCount(): Observable<Int> = Observable.fromCallable {
        realmProvider.getRealm().use { realm ->
            realm.where(NotificationStoredObject::class.java).equalTo("isRead", false).findAll().size
        }
    }
}
