package ru.fenroria.news.lib.weather.presentation.ui.adapter

import unnamed.AstroDayInfo
import unnamed.City
import unnamed.CurrentWeather

/**
 * The rows of the weather tab's list (WeatherAdapter): the current-weather card, one forecast day, an ad place.
 */
class CurrentWeatherItem(val city: City, val weather: CurrentWeather?)

class AstroDayItem(val day: AstroDayInfo)

/** [id] tells the ad places of successive lists apart. */
class AdItem(val id: Int)
