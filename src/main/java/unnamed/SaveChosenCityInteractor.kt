package unnamed

/**
 * Keeps the city the user chose to see first.
 */
class SaveChosenCityInteractor(private val weatherSource: WeatherSource) {

    fun execute(city: City): Observable<Boolean> = weatherSource.setChosenCity(city)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
