package unnamed

import io.reactivex.Single

/**
 * The storage write runs right away, before Single.just wraps its result.
 */
class SessionParameterSaver(private val sessionStorage: SessionStorage) {
    fun execute(parameter: DayBundleParameter): Single<Boolean> =
        Single.just(sessionStorage.setDayBundle(parameter))
}
