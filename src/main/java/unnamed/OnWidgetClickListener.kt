package unnamed

/** Taps on the digest's widget rows (the auto.ru offers) that open a link. */
interface OnWidgetClickListener {
    fun onLinkClicked(link: String)
}

typealias WidgetClickListener = OnWidgetClickListener
