package unnamed

/**
 * The photos of the day and the one to start at ([startIndex]), with the tapped thumbnail's url ([viewType]) for the
 * shared-element transition.
 */
class PhotoBundle(val photos: List<PhotoItem>?, val startIndex: Int, val viewType: String = "")

/** The videos of the day and the one to start at. */
class VideoBundle(val videos: List<NewsArticle>?, val position: Int)

typealias RubricBundle = PhotoBundle
typealias DailyBundle = VideoBundle
typealias DayBundleParameter = VideoBundle
typealias VideoShortsBundle = VideoBundle
typealias VideoList = VideoBundle
