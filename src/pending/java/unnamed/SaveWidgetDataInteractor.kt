package unnamed

import io.reactivex.Completable

/**
 * Stores a weather widget's settings under its id.
 */
class SaveWidgetDataInteractor(private val widgetRepository: WeatherWidgetRepository) {

    fun save(widgetId: Int, config: WidgetConfig): Completable =
        Completable.fromAction { widgetRepository.forId(widgetId).save(config) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
