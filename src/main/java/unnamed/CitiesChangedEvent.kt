package unnamed

/**
 * The saved cities were added to or deleted.
 */
class CitiesChangedEvent : Keyed

typealias CityRemovedEvent = CitiesChangedEvent
