/*
 * Contract for saving, reading, checking and observing a cached menu that is saved from greeting
 * items.
 */
package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject

interface MenuStore {

    fun saveMenu(greetingItem: GreetingItem)

    fun getMenu(): MenuCache?

    fun containsMenu(menu: MenuStoredObject): Boolean

    fun observeMenu(): Observable<GreetingItem>

}
