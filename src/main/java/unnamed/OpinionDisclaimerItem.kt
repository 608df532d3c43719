package unnamed

/**
 * The note under an opinion that it is the author's own.
 */
class OpinionDisclaimerItem(val text: String) : Detail
