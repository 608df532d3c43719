package unnamed

/**
 * An event carried by the app's EventBus.
 */
interface Keyed
