/*
 * Builds a DetailsResult from a details holder, sort order, ads handler and preferences, and may
 * throw IllegalStateException.
 */
package unnamed

interface NewsDetailsFactory {
  @Throws(IllegalStateException::class)
  fun create(
    newsDetailsContainer: NewsDetailsHolder,
    order: SortOrder,
    adsHandler: AdsHandler<Any>,
    preferencesFacade: PreferencesFacade
  ): DetailsResult
}
