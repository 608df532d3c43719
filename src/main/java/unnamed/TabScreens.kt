package unnamed

import ru.fenroria.news.lib.exchange.presentation.ui.fragment.ExchangeFragment

/**
 * The screens that the bottom bar pushes onto a tab: the start tab's digest and the exchange rates.
 */
fun defaultScreen() = digestScreen()

fun exchangeScreen() = FragmentScreen { ExchangeFragment.create() }
