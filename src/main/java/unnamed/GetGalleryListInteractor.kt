package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/** The article photos that the details screen handed over (SetGalleryListInteractor); an error when there are none. */
class GetGalleryListInteractor(private val sessionStorage: SessionStorage) {

    fun load(): Single<GalleryBundle> = Single.fromCallable {
        sessionStorage.galleryBundle ?: throw DataNotFoundException("no gallery")
    }
}
