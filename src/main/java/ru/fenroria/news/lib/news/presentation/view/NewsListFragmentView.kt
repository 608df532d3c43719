/*
 * Adds offline-label methods to ListFragmentView; the interface-level annotation makes both keep
 * only their latest call for reattached views.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsListFragmentView: ListFragmentView {
    fun showOfflineLabel(offlineLabelVisible: Boolean)
    fun onOfflineLabelShown(offlineLabelShown: Boolean)
}
