package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/** The article photos that the details screen handed over (SetGalleryListInteractor); an error when there are none. */
class GetGalleryListInteractor(private val store: GalleryListStore) {

    fun load(): Single<GalleryBundle> = Single.fromCallable {
        store.get() ?: throw DataNotFoundException("no gallery")
    }
}
