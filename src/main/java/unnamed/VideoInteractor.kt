package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/** The videos of the day that the digest handed over (SessionParameterSaver); an error when there are none. */
class VideoInteractor(private val sessionStorage: SessionStorage) {

    fun execute(): Single<DayBundleParameter> = Single.fromCallable {
        sessionStorage.dayBundle ?: throw DataNotFoundException("no videos of the day")
    }
}
