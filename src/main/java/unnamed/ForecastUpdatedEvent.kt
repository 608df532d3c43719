package unnamed

/**
 * The stored weather was loaded anew.
 */
class ForecastUpdatedEvent : Keyed
