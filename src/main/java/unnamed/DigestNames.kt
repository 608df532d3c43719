package unnamed

/** The digest screen's listener of its rows under the name the screen uses. */
typealias ClickListener = NewsClickListener

/** The overflow menu's data under the name the digest screen uses. */
typealias Menu2 = MenuCache
