package unnamed

/** A part's view of the app graph. */
interface BaseComponent
