/*
 * Serves the menu from local storage and falls back to the network when the stored menu is empty,
 * expired or a forced update is asked for. Hot-news items from the socket are saved into the same
 * storage, which getMenuObservable streams to subscribers. In test mode an extra theme is appended
 * to the returned menu.
 */
package unnamed

import android.annotation.SuppressLint
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.websocket.HotNewsSocketService
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject

@SuppressLint("CheckResult")
class MenuRepositoryImpl(
  private val menuStorage: MenuStore,
  private val newsProvider: NewsProvider,
  private val networkManager: NetworkManager,
  private val preferencesFacade: PreferencesFacade,
  socketService: HotNewsSocketService
) : MenuRepository {

  init {
    // The subscription lasts as long as the socket stream. Items without a type or text are
    // dropped, and other null fields become empty strings.
    socketService.observeHotNews().subscribe { item ->
      if (item.type != null && item.text != null) {
        val type = item.type ?: ""
        val text = item.text?.trim() ?: ""
        val url = item.url ?: ""
        val absoluteUrl = item.absoluteUrl ?: ""
        menuStorage.saveMenu(GreetingItem(type, text, url, absoluteUrl))
      }
    }
  }

  override fun getMenuObservable(): Observable<GreetingItem?> {
    return menuStorage.observeMenu()
        .share()
        .onErrorReturn { GreetingItem("", "", "", "") }
  }

  override fun getMenu(isForcedUpdate: Boolean): Single<MenuCache> {
    return loadMenu(isForcedUpdate)
        .switchIfEmpty(getMenuFromPreferences())
        .map { menuCache -> if (preferencesFacade.testMode()) appendTestItem(menuCache) else menuCache }
  }

  private fun loadMenu(isForcedUpdate: Boolean): Maybe<MenuCache> {
    // Empties when the stored menu has no rubrics, is expired, an update is forced or reading
    // throws, which sends getMenu to the network path.
    return Maybe.fromCallable<MenuCache> { menuStorage.getMenu() }
        .filter { menuCache -> menuCache.rubrics.isNotEmpty() && !menuCache.isExpired() && !isForcedUpdate }
        .onErrorResumeNext { _: Throwable -> Maybe.empty<MenuCache>() }
  }

  private fun getMenuFromPreferences(): Single<MenuCache> {
    // Fails with NoInternetConnectionException when offline. A fetched menu is read back from
    // storage, and DataNotFoundException is raised if storage does not contain it.
    return Single.just(networkManager.isOnline())
        .flatMap { if (networkManager.isOnline()) newsProvider.getMenu() else Single.error<MenuStoredObject>(NoInternetConnectionException()) }
        .map { menu ->
          if (!menuStorage.containsMenu(menu)) {
            throw DataNotFoundException("")
          }
          menuStorage.getMenu()
        }
  }

  private fun appendTestItem(menuCache: MenuCache): MenuCache {
    val newThemes = ArrayList<RubricItem>(menuCache.themes)
    newThemes.add(ThemeItem("ТЕСТОВЫЙ ДАЙДЖЕСТ", "test", "test"))
    return MenuCache(
        menuCache.rubrics,
        newThemes,
        menuCache.feed,
        menuCache.hotNew,
        menuCache.menuTimeStamp
    )
  }

}
