package unnamed

import ru.fenroria.news.lib.profile.data.storage.entity.NotificationStoredObject

/**
 * The user's notifications as the server gives them, each with its read mark kept on the device.
 */
class NotificationsFacade(private val realmProvider: RealmProvider, private val loader: NotificationsLoader) {

    /**
     * The count of unread notifications among those the server gives the user (loaded when subscribed, as the
     * notifications screen loads them; none while the server can't be reached), again whenever their read marks
     * change; on the main thread, where the store is observed.
     */
    fun notificationCount(): Observable<Int> = loader.load()
        .onErrorReturnItem(emptyList())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapObservable { loaded ->
            Observable.using({ realmProvider.getRealm() }, { realm ->
                realm.where(NotificationStoredObject::class.java)
                    .`in`(NotificationStoredObject.NOTIFICATION_ID, loaded.map { it.id }.toTypedArray())
                    .equalTo(NotificationStoredObject.IS_READ, false).findAll().asFlowable().toObservable()
            }, { it.close() })
        }
        .map { it.size }
        .observeOn(AndroidSchedulers.mainThread())
}
