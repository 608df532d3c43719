package unnamed

/**
 * An item of the user's favourites. No caller reads one, and the comments server has no request for
 * them.
 */
class FavoriteItem
