package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/** The photos of the day that the digest handed over (DayBundleSaver); an error when there are none. */
class PhotoInteractor(private val sessionStorage: SessionStorage) {

    fun execute(): Single<PhotoBundle> = Single.fromCallable {
        sessionStorage.photoOfTheDayBundle ?: throw DataNotFoundException("no photos of the day")
    }
}
