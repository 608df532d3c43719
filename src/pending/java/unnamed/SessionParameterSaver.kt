package unnamed

/**
 * The storage write runs right away, before hi7.t wraps its result.
 */
class SessionParameterSaver(private val sessionStorage: SessionStorage) {
    fun saveParameter(parameter: DayBundleParameter): hi7<Boolean> =
        hi7.t(sessionStorage.setDayBundle(parameter))
}
