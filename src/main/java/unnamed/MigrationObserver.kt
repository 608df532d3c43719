package unnamed

/**
 * Whether to offer the move to the region's own app: the region (24 or 55) when due, at most once a day.
 */
class MigrationObserver(private val newsRepository: NewsDataRepository) {

    fun execute(): Maybe<Int> = newsRepository.checkMigration()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
