package unnamed

/**
 * The saved cities were put in another order.
 */
class CitiesMovedEvent : Keyed
