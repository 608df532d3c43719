package unnamed

/**
 * Keeps the user's cities in the given order.
 */
class UpdateCitiesInteractor(private val weatherSource: WeatherSource) {

    fun execute(cities: List<City>): Observable<Boolean> =
        weatherSource.saveCities(cities.mapIndexed { position, city -> city.copy(order = position) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
