package unnamed

/**
 * The user chose the city with [cityId] to show first.
 */
class CityChosenEvent(val cityId: Int) : Keyed

typealias CityChangedEvent = CityChosenEvent
