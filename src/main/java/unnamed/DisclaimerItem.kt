package unnamed

/**
 * A disclaimer block naming its source.
 */
class DisclaimerItem(val source: String) : Detail
