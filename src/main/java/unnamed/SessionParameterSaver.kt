package unnamed

/**
 * The storage write runs right away, before hi7.just wraps its result.
 */
class SessionParameterSaver(private val sessionStorage: SessionStorage) {
    fun execute(parameter: DayBundleParameter): hi7<Boolean> =
        hi7.just(sessionStorage.setDayBundle(parameter))
}
