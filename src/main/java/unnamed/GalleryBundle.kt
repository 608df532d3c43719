package unnamed

/**
 * The photos of an article opened in the gallery, the one tapped ([page]) and the url of the thumbnail it was
 * tapped on, shown first while the full image loads.
 */
class GalleryBundle(val photos: List<Photo>, val page: Int, val thumbnailUrl: String)

typealias PhotoGalleryParams = GalleryBundle
typealias PhotoList = GalleryBundle
