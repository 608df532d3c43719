/*
 * True only when the photo bundle's photos list is non-null and non-empty.
 */
package unnamed

internal object PhotosNotEmptyCheck : Function1<PhotoBundle, Boolean> {
    override fun invoke(container: PhotoBundle): Boolean {
        return !container.photos.isNullOrEmpty()
    }
}
