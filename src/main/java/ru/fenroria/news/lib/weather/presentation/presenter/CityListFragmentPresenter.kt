/*
 * Drives a city list screen through its view state: it loads cities with weather, lets the user
 * search for and add cities, reorder and delete them, and pick one either as the chosen city or,
 * when isForWidget is set, as the widget's city. Loads flow from getWeather into applyCitiesState,
 * which keeps the latest LoadResult in cityItemState so refreshData can replay it while a load is
 * still running. Search text arrives as an observable bound in bindSearchQuery, and results are
 * stored in queryResult before being shown. searchMode and editMode hold the screen mode, and
 * cityToDelete holds a pending deletion that handleBack carries out. Events go on the event bus
 * only after the matching interactor reports success.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.weather.presentation.view.CityListFragmentView

import unnamed.AddCitiesInteractor
import unnamed.CitiesChangedEvent
import unnamed.CitiesMovedEvent
import unnamed.CityChosenEvent
import unnamed.CityItem
import unnamed.CityQueryResult
import unnamed.City
import unnamed.DeleteCityInteractor
import unnamed.EventBus
import unnamed.GetCitiesInteractor
import unnamed.GetWeatherInteractor
import unnamed.LoadResult
import unnamed.SaveChosenCityInteractor
import unnamed.SaveWidgetCityInteractor
import unnamed.UpdateCitiesInteractor
import unnamed.WeatherSnapshot

@InjectViewState
class CityListFragmentPresenter(
    private val getWeatherInteractor: GetWeatherInteractor,
    private val getCitiesInteractor: GetCitiesInteractor,
    private val addCitiesInteractor: AddCitiesInteractor,
    private val saveChosenCityInteractor: SaveChosenCityInteractor,
    private val updateCitiesInteractor: UpdateCitiesInteractor,
    private val deleteCityInteractor: DeleteCityInteractor,
    private val saveWidgetCityInteractor: SaveWidgetCityInteractor,
    private val eventBus: EventBus,
    private val isForWidget: Boolean
) : BasePresenter<CityListFragmentView>() {


    /**
     * Kept in its own field rather than passed to addToComposite, so cancelSearch and onDestroy
     * can dispose it.
     */
    private var searchDisposable: Disposable? = null
    private var searchMode = false
    private var editMode = false
    /**
     * Set by setCityToDelete and removed only when onWeatherCityDeleted runs.
     */
    private var cityToDelete: City? = null
    /**
     * The last state passed to applyCitiesState; refreshData reads its isLoading flag and
     * applyCitiesState reads its earlier data.
     */
    private var cityItemState: LoadResult<CityItem> = LoadResult.initial()
    private var queryResult: LoadResult<City> = LoadResult.initial()

    //------------------------- SEARCH
    var queryText: String = ""
    //------------------------- SEARCH

    //------------------------- PUBLIC API

    fun isEditMode(): Boolean = editMode
    fun isSearchMode(): Boolean = searchMode

    fun refresh() {
        refreshData()
    }

    fun refreshData(isForce: Boolean = false) {
        // A forced refresh always starts a new load; otherwise a running load is not started twice
        // and the cached state is rendered again.
        if (isForce || !cityItemState.isLoading) {
            loadData(isForce)
        } else {
            applyCitiesState(cityItemState)
        }
    }

    fun bindSearchQuery(queryObservable: Observable<String>) {
        // Typing "Mos" then "Mosc" within 300 ms gives one lookup; switchMap drops a lookup still
        // running when a newer query arrives.
        searchDisposable =
            queryObservable.debounce(300L, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .switchMap { _ -> getCitiesInteractor.execute(queryText) }
                .subscribe({
                    queryResult = it
                    showQueryResults()
                }, {})
    }

    fun showCitiesMode(): Boolean {
        viewState.showCities()
        // showSearchMode turns off edit mode in the view only, so a still-set editMode is
        // reapplied on returning to the list.
        if (editMode) {
            viewState.setEditMode(editMode)
        }
        searchMode = false
        return true
    }

    fun handleBack(): Boolean {
        // Back first leaves edit mode; only outside edit mode does it leave the screen. Either way
        // the event is reported as handled.
        return if (editMode) {
            editMode = !editMode
            viewState.setEditMode(editMode)
            true
        } else {
            // The pending deletion runs before leaving the screen.
            onWeatherCityDeleted()
            viewState.goBack(isForWidget)
            true
        }
    }

    fun toggleEditMode(): Boolean {
        editMode = !editMode
        viewState.setEditMode(editMode)
        return true
    }

    fun showSearchMode(): Boolean {
        viewState.showSearch()
        viewState.setEditMode(false)
        searchMode = true
        return true
    }

    fun onCityChosen(city: City) {
        if (isForWidget) {
            saveWidgetCity(city)
        } else {
            setChosenCity(city)
        }
        // Navigation does not wait for the save to complete.
        viewState.goBack(isForWidget)
    }

    fun setCityToDelete(city: City) {
        this.cityToDelete = city
    }

    fun clearCityToDelete() {
        this.cityToDelete = null
    }

    /**
     * Persists the new order and posts CitiesMovedEvent only if the update reports true.
     */
    fun onItemMoved(cityItemList: List<City>) {
        updateCitiesInteractor
            .execute(cityItemList)
            .subscribe({
                if (it) {
                    eventBus.post(CitiesMovedEvent())
                }
            }, {})
            .addToComposite()
    }

    fun onSearchItemClick(city: City) {
        addCitiesInteractor.execute(listOf(city))
            .subscribe({ success ->
                if (success) {
                    // On success the list is reloaded and the search view collapsed.
                    closeSearchAndReset()
                }
            }, {})
            .addToComposite()
    }

    fun cancelSearch() {
        searchDisposable?.dispose()
        searchDisposable = null
    }

    //------------------------------ private api -----------------------------------

    private fun closeSearchAndReset() {
        eventBus.post(CitiesChangedEvent())
        loadData(false)
        viewState.collapseSearch()
    }

    fun onWeatherCityDeleted() {
        cityToDelete?.let { weatherCity ->
            deleteCityInteractor
                .execute(weatherCity)
                .subscribe({
                    if (it) {
                        eventBus.post(CitiesChangedEvent())
                    }
                }, {})
                .addToComposite()
            // Cleared right after subscribing, whatever the deletion result.
            cityToDelete = null
        }
    }

    private fun restoreViewMode() {
        if (searchMode) {
            viewState.showSearch()
        } else {
            viewState.showCities()
        }
    }

    private fun showQueryResults() {
        when {
            // Data wins over an error; if neither is set, nothing is shown.
            queryResult.data != null -> {
                viewState.showQueryResult(CityQueryResult(queryResult.data!!))
            }
            queryResult.error != null -> {
                viewState.showQueryError(queryResult.error!!)
            }
        }
    }

    private fun applyCitiesState(state: LoadResult<CityItem>) {
        val allWeatherCityList = state.data
        val allWeatherError = state.error
        when {
            state.isLoading && allWeatherCityList == null -> {
                // Compares with the previous state, because cityItemState is updated only below: a
                // loading state after data was already shown keeps that data on screen instead of
                // a spinner.
                if (cityItemState.data == null) {
                    viewState.showLoading()
                }
            }
            allWeatherCityList != null -> {
                viewState.showData(WeatherSnapshot(allWeatherCityList))
            }
            allWeatherError != null -> {
                viewState.showError(allWeatherError)
            }
        }
        // Stored after rendering so the check above sees the earlier state.
        cityItemState = state
    }

    private fun loadData(isForce: Boolean) {
        getWeatherInteractor.getWeather(isForce)
            .subscribe({ applyCitiesState(it) }, {})
            .addToComposite()
    }

    private fun setChosenCity(weatherCity: City) {
        saveChosenCityInteractor.execute(weatherCity)
            .subscribe({
                if (it) {
                    eventBus.post(CityChosenEvent(weatherCity.id))
                }
            }, {})
            .addToComposite()
    }

    private fun saveWidgetCity(weatherCity: City) {
        saveWidgetCityInteractor.execute(weatherCity)
    }

    //------------------------------ overrides -----------------------------------
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Shows the search or the city list according to the saved searchMode.
        restoreViewMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed here because it is not in the composite.
        searchDisposable?.dispose()
    }

}
