package unnamed

/**
 * The weather of the saved cities of the current region: a loading state first, then the data (still loading
 * while a reload of outdated weather follows) with the chosen city's position as the first extra, or the error.
 */
class GetWeatherInteractor(
    private val weatherSource: WeatherSource,
    private val preferencesFacade: PreferencesFacade
) {

    fun getWeather(isForced: Boolean): Observable<LoadResult<CityItem>> =
        weatherSource.getWeather(preferencesFacade.getCurrentRegionId(), isForced)
            .flatMap { model ->
                weatherSource.getChosenCityAlias().map { alias ->
                    val position = model.items.indexOfFirst { it.city.alias == alias }.coerceAtLeast(0)
                    LoadResult(model.items, isLoading = model.isOutdated, extras = listOf<Any>(position))
                }
            }
            .onErrorReturn { LoadResult(error = it) }
            .startWith(LoadResult.loading<CityItem>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
