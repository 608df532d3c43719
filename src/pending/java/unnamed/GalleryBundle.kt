package unnamed

/** The gallery's photos as the details screen hands them over (PhotoGalleryParams). */
typealias GalleryBundle = PhotoGalleryParams
typealias PhotoList = PhotoGalleryParams
