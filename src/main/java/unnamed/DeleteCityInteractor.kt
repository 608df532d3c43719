package unnamed

/**
 * Deletes a city with its weather.
 */
class DeleteCityInteractor(private val weatherSource: WeatherSource) {

    fun execute(city: City): Observable<Boolean> = weatherSource.deleteCity(city)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
