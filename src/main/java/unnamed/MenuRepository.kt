package unnamed

/** The overflow menu (rubrics, themes) with the hot news banner, kept for an hour. */
interface MenuRepository {
    /** The hot news banner as it is stored, and again on each change. */
    fun getMenuObservable(): Observable<GreetingItem?>

    /** The stored menu while fresh, else the server's (kept first). */
    fun getMenu(isForcedUpdate: Boolean): Single<MenuCache>
}
