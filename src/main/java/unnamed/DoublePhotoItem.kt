/*
 * Immutable Detail entry pairing a description with left and right photos.
 */
package unnamed

data class DoublePhotoItem(
    val description: String,
    val leftPhoto: Photo,
    val rightPhoto: Photo
) : Detail
