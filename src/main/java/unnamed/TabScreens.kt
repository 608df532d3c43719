package unnamed

/**
 * The screens that the bottom bar pushes onto a tab: the start tab's digest, the bookmarks and the exchange rates.
 */
fun defaultScreen() = digestScreen()

fun bookmarksScreen() = favoriteScreen()

fun exchangeScreen() = ProfileScreens.byName("ru.fenroria.news.lib.exchange.presentation.ui.fragment.ExchangeFragment")
