package unnamed

/** The digest screen's listener of its rows under the name the screen uses. */
typealias ClickListener = NewsClickListener
