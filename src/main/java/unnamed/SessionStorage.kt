package unnamed

/**
 * What one screen hands to the next for this run of the app only: the photos and videos of the day opened from
 * the digest and the article photos opened in the gallery. Kept in memory; nothing is written anywhere.
 */
class SessionStorage {

    @Volatile
    var photoOfTheDayBundle: PhotoBundle? = null
        private set

    @Volatile
    var dayBundle: DayBundleParameter? = null
        private set

    @Volatile
    var galleryBundle: GalleryBundle? = null
        private set

    fun setPhotoOfTheDayBundle(bundle: PhotoBundle): Boolean {
        photoOfTheDayBundle = bundle
        return true
    }

    fun setDayBundle(bundle: DayBundleParameter): Boolean {
        dayBundle = bundle
        return true
    }

    fun setGalleryBundle(bundle: GalleryBundle): Boolean {
        galleryBundle = bundle
        return true
    }
}
