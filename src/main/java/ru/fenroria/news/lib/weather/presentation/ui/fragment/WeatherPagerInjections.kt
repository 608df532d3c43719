package ru.fenroria.news.lib.weather.presentation.ui.fragment

import unnamed.FragmentInjector
import unnamed.WeatherComponent

/**
 * The weather tab's interactors, event bus and preferences from the app graph; its router is its tab's.
 */
fun WeatherComponent.inject(fragment: WeatherPagerFragment) {
    fragment.saveChosenCityInteractor = app.saveChosenCityInteractor
    fragment.getWeatherInteractor = app.getWeatherInteractor
    fragment.router = FragmentInjector(app).routerOf(fragment)
    fragment.eventBus = app.eventBus
    fragment.preferencesFacade = app.preferences
}
