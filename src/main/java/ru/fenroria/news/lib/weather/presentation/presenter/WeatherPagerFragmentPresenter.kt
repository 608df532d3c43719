/*
 * Presenter for a weather pager that loads a list of per-city forecasts through
 * GetWeatherInteractor, chooses which page to show and pushes snapshots to the view. The last
 * result and the selected position are shared by every load path. The event bus subscription made
 * in onFirstViewAttach triggers reloads when a forecast or city changes. onTabSelected persists
 * the user's choice and stops the widget city from being preselected on later fetches.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import android.content.Context
import moxy.InjectViewState
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.weather.presentation.view.WeatherFragmentView
import unnamed.AnalyticsAction
import unnamed.AnalyticsEvent
import unnamed.AnalyticsSection
import unnamed.AnalyticsTracker
import unnamed.CityChangedEvent
import unnamed.CityItem
import unnamed.CityRemovedEvent
import unnamed.EventBus
import unnamed.ForecastUpdatedEvent
import unnamed.GetWeatherInteractor
import unnamed.NewsAdsHelper
import unnamed.Result
import unnamed.Router
import unnamed.SaveChosenCityInteractor
import unnamed.WeatherSnapshot
import unnamed.settingsScreen

@InjectViewState
class WeatherPagerFragmentPresenter(
    private val getWeatherInteractor: GetWeatherInteractor,
    private val saveChosenCityInteractor: SaveChosenCityInteractor,
    private val router: Router,
    private val eventBus: EventBus,
    private val widgetCity: String,
    private val context: Context
) : BasePresenter<WeatherFragmentView>() {

    /**
     * Index into the city list; it is sent with every WeatherSnapshot and recomputed on each
     * fetch.
     */
    private var position = 0
    /**
     * Latest emission from the interactor, starting as Result.initial(); loadWeather reads its
     * loading flag and data to decide whether to fetch.
     */
    private var weatherResult: Result<CityItem> = Result.initial()
    // the widget's city is preselected until the user picks a city himself
    private var shouldUseWidgetCity = true

    private fun fetchWeather(isForced: Boolean) {
        addToComposite(getWeatherInteractor.getWeather(isForced)
            .subscribe({
                // The widget city wins until onTabSelected clears shouldUseWidgetCity.
                position = if (widgetCity.isNotEmpty() && shouldUseWidgetCity) {
                    findPosition(it, widgetCity)
                } else {
                    // The first extra is used as the position when it is an Int; a missing or
                    // non-Int extra falls back to page 0.
                    it.extras?.get(0) as? Int ?: 0
                }
                // showResult runs before weatherResult is replaced, so it can tell whether earlier
                // data exists and pick showLoading or showLoadingLabel.
                showResult(it)
                weatherResult = it
            }, {}))
    }

    private fun loadUpdate() {
        addToComposite(getWeatherInteractor.getWeather(false)
            .subscribe({
                // Emissions without data, such as loading or error states, are skipped, so the
                // shown list stays; applyWeatherResult's non-null assertion depends on this.
                if (it.data != null) {
                    applyWeatherResult(it)
                }
            }, {}))
    }

    private fun loadWeather(isForced: Boolean) {
        // Skips a new request while the last emission is still loading, so calls never overlap.
        if (weatherResult.isLoading) {
            return
        }
        val list = weatherResult.data
        // A cached list is reused unless forced or its first item is outdated.
        if (!isForced && list != null && !list[0].isOutdated) {
            showResult(weatherResult)
        } else {
            fetchWeather(isForced)
        }
    }

    private fun trackForecastOpened() {
        AnalyticsTracker.track(AnalyticsEvent(AnalyticsSection.Weather, AnalyticsAction.FORECAST))
    }

    private fun applyWeatherResult(data: Result<CityItem>) {
        weatherResult = data
        position = data.extras?.get(0) as? Int ?: 0
        // Uses updateData rather than showData, so a background update does not fire the forecast
        // analytics event.
        viewState.updateData(WeatherSnapshot(weatherResult.data!!, position))
    }

    /**
     * Index of the first city whose alias is widgetCity (the widget's city); 0 if none matches or there is no data.
     */
    private fun findPosition(it: Result<CityItem>?, widgetCity: String): Int {
        // Example: aliases [a, b, c] with widgetCity "b" gives 1.
        it?.data?.let {
            it.indices.forEach {i ->
                if (it[i].city.alias == widgetCity) {
                    return i
                }
            }
        }
        return 0
    }

    private fun showResult(it: Result<CityItem>) {

        val data = it.data
        val error = it.error

        // The first matching branch wins, so an error is shown only when there is no data.
        when {
            it.isLoading && data == null && weatherResult.data == null -> viewState.showLoading()
            it.isLoading && data == null && weatherResult.data != null -> viewState.showLoadingLabel()
            it.isLoading && data != null -> {
                viewState.showData(WeatherSnapshot(data, position))
                viewState.showLoadingLabel()
            }
            // Forecast-opened tracking fires only for finished results that carry data.
            data != null -> {
                viewState.showData(WeatherSnapshot(data, position))
                trackForecastOpened()
            }
            error != null -> viewState.showError(error)
        }
    }

    /**
     * Events of other types are ignored; a city change or removal refetches without forcing.
     */
    private fun handleEvent(it: Any) : Unit = when (it) {
        is ForecastUpdatedEvent -> loadUpdate()
        is CityChangedEvent,
        is CityRemovedEvent -> fetchWeather(isForced = false)
        else -> Unit
    }

    fun onCityListClicked() {
        router.navigateTo(settingsScreen())
    }

    fun onScreenShown() {
        loadWeather(false)
    }

    fun onTabSelected(index: Int) {
        // Does nothing when no list is loaded yet.
        val city = weatherResult.data?.get(index)?.city
        city?.let {
            position = index
            shouldUseWidgetCity = false
            // Save errors are ignored.
            addToComposite(saveChosenCityInteractor.execute(it)
                .subscribe({}, {}))
            viewState.updateData(WeatherSnapshot(weatherResult.data!!, position))
        }
    }

    fun refresh() {
        loadWeather(true)
    }

    fun onReloadClicked() = refresh()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Added to the composite, so it is disposed together with the load subscriptions.
        addToComposite(eventBus.events().subscribe { handleEvent(it) })
        loadWeather(false)
    }

    /**
     * Requires the application context to be a CoreApp, or the cast throws.
     */
    fun getAdapterListener(): NewsAdsHelper = (context.applicationContext as CoreApp)
        .appComponent().newsAdsHelper()

}
