package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.core.exception.DataNotFoundException

/**
 * A weather widget's data and settings. A widget with no stored settings gets the defaults for its type and
 * the app's chosen city; with useWidgetCity the city last picked for a widget in the city list replaces the
 * stored one.
 */
class GetWidgetDataInteractor(
    private val weatherSource: WeatherSource,
    private val widgetRepository: WeatherWidgetRepository
) {

    fun getWidgetData(widgetId: Int, widgetType: WeatherWidgetType, useWidgetCity: Boolean = false): Single<WidgetResult> =
        Single.fromCallable { widgetRepository.forId(widgetId).get() ?: WidgetConfig(widgetType) }
            .flatMap { config ->
                val picked = if (useWidgetCity) weatherSource.getStoredCity() else null
                when {
                    picked != null -> Single.just(config.withCity(picked))
                    config.cityAlias.isEmpty() -> weatherSource.getChosenCity().map { config.withCity(it) }
                    else -> Single.just(config)
                }
            }
            .flatMap { config ->
                weatherSource.getWeather(listOf(config.cityAlias), false).map { model ->
                    val item = model.items.firstOrNull { it.city.alias == config.cityAlias }
                        ?: throw DataNotFoundException("No weather for ${config.cityAlias}")
                    WidgetResult(config.type.buildWidgetData(item, config), config)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** Every widget whose settings are stored, by id; an empty list when none is. */
    fun getWidgets(): Single<List<WeatherWidget>> =
        Single.fromCallable { widgetRepository.getAll().sortedBy { it.first }.map { (id, config) -> WeatherWidget(id, config) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private fun WidgetConfig.withCity(city: City) =
        WidgetConfig.Builder(type).from(this).setCity(city.title).setCityName(city.alias).build()
}
