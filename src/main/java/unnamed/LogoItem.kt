package unnamed

/**
 * A partner's logo with its source.
 */
class LogoItem(val image: Photo?, val source: String) : Detail
