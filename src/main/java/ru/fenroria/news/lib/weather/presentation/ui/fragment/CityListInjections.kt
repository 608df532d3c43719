/*
 * Fills CityListFragment's dependencies from the WeatherComponent's app graph; each value there is
 * a lazy singleton, so the list shares its interactor and bus instances with the other weather
 * screens.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import unnamed.WeatherComponent

/**
 * The city list's interactors and event bus, from the app graph's weather singletons.
 */
fun WeatherComponent.inject(fragment: CityListFragment) {
    fragment.getWeatherInteractor = app.getWeatherInteractor
    fragment.getCitiesInteractor = app.getCitiesInteractor
    fragment.addCitiesInteractor = app.addCitiesInteractor
    fragment.saveChosenCityInteractor = app.saveChosenCityInteractor
    fragment.saveWidgetCityInteractor = app.saveWidgetCityInteractor
    fragment.deleteCityInteractor = app.deleteCityInteractor
    fragment.updateCitiesInteractor = app.updateCitiesInteractor
    fragment.eventBus = app.eventBus
}
