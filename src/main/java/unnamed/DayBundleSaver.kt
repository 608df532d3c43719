/*
 * Saves the bundle when execute is called, not on subscription, and wraps the storage call's
 * Boolean in a Single.
 */
package unnamed

class DayBundleSaver(private val sessionStorage: SessionStorage) {
    fun execute(parameter: PhotoBundle): Single<Boolean> {
        return Single.just(sessionStorage.setPhotoOfTheDayBundle(parameter))
    }
}
