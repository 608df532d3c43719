package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.menu.HotNewStoreObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.RubricStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.ThemeStoredObject

/** The menu kept in the Realm: one [MenuStoredObject] with its rubrics, themes and hot news. */
class RealmMenuStore(private val realmWrapper: RealmProvider) : MenuStore {

    /** Puts the hot news into the stored menu (a menu without rubrics when none is stored yet). */
    override fun saveMenu(greetingItem: GreetingItem) {
        realmWrapper.getRealm().use { realm ->
            realm.executeTransaction { r ->
                val menu = r.where(MenuStoredObject::class.java).findFirst() ?: r.copyToRealm(MenuStoredObject())
                menu.hotNew?.deleteFromRealm()
                menu.hotNew = HotNewStoreObject(greetingItem.type, greetingItem.text, greetingItem.url, greetingItem.absoluteUrl)
            }
        }
    }

    override fun getMenu(): MenuCache? = realmWrapper.getRealm().use { realm ->
        realm.where(MenuStoredObject::class.java).findFirst()?.let { menu ->
            MenuCache(
                menu.rubrics.map { RubricItem(it.title.orEmpty(), it.path.orEmpty(), it.url.orEmpty(), it.id) },
                menu.themes.map { ThemeItem(it.title.orEmpty(), it.link.orEmpty(), it.status.orEmpty()) },
                emptyList(),
                menu.hotNew?.toGreetingItem(),
                menu.timeStamp
            )
        }
    }

    /** Keeps the server's [menu] in place of the stored one; true when the store holds it then. */
    override fun containsMenu(menu: MenuStoredObject): Boolean = realmWrapper.getRealm().use { realm ->
        realm.executeTransaction { r ->
            r.delete(MenuStoredObject::class.java)
            r.delete(RubricStoredObject::class.java)
            r.delete(ThemeStoredObject::class.java)
            r.delete(HotNewStoreObject::class.java)
            r.copyToRealm(menu)
        }
        realm.where(MenuStoredObject::class.java).findFirst() != null
    }

    /** The stored hot news now and after each change; the Realm stays open while it is observed. */
    override fun observeMenu(): Observable<GreetingItem> {
        val realm = realmWrapper.getRealm()
        return realm.where(MenuStoredObject::class.java).findAll().asFlowable().toObservable()
            .concatMap { menus -> menus.firstOrNull()?.hotNew?.let { Observable.just(it.toGreetingItem()) } ?: Observable.empty() }
            .doFinally { if (!realm.isClosed) realm.close() }
    }

    private fun HotNewStoreObject.toGreetingItem() = GreetingItem(type, text, url, absoluteUrl)
}
