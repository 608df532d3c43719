package unnamed

/**
 * Null or empty videos fail, so the later !! only sees non-null.
 */
internal object VideosNotEmptyCheck : Function1<DayBundleParameter, Boolean> {
    override fun invoke(container: DayBundleParameter): Boolean {
        return !container.videos.isNullOrEmpty()
    }
}
