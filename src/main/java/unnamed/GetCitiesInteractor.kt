package unnamed

/**
 * The cities whose title matches [query], or the error (no connection, no city found).
 */
class GetCitiesInteractor(private val weatherSource: WeatherSource) {

    fun execute(query: String): Observable<LoadResult<City>> = weatherSource.searchCities(query)
        .map { LoadResult(it.cities) }
        .onErrorReturn { LoadResult(error = it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
