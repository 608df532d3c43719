package unnamed

/** The row at the end of a list when its next page failed to load. */
class ErrorItem
