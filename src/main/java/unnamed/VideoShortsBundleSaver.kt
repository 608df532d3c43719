package unnamed

/**
 * The videos of the day handed from the digest to the video shorts feed, for this run of the app only.
 */
class VideoShortsBundleSaver {

    @Volatile
    var bundle: VideoShortsBundle? = null
        private set

    fun execute(bundle: VideoShortsBundle): Single<Boolean> = Single.fromCallable {
        this.bundle = bundle
        true
    }
}

typealias ShortsBundleSaver = VideoShortsBundleSaver
