package unnamed

/**
 * Adds cities to the user's list, after the ones there.
 */
class AddCitiesInteractor(private val weatherSource: WeatherSource) {

    fun execute(cities: Collection<City>): Observable<Boolean> = weatherSource.addCities(cities)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
