package unnamed

/**
 * Null or empty articles fail, so the later !! only sees non-null.
 */
internal object VideosNotEmptyCheck : Function1<DayBundleParameter, Boolean> {
    override fun invoke(container: DayBundleParameter): Boolean {
        return !container.articles.isNullOrEmpty()
    }
}
