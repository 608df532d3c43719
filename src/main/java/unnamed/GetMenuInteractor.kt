package unnamed

/** The overflow menu for the screens, from the stored one or the server. */
class GetMenuInteractor(private val menuRepository: MenuRepository) {

    fun getMenu(isForcedUpdate: Boolean = false): Single<MenuCache> = menuRepository.getMenu(isForcedUpdate)
}
