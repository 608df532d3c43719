/*
 * Declares the pager view: showData uses the interface's default of keeping its latest call for
 * reattached views, while showPosition is overridden to run only once.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsPagerView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPosition(position: Int)
    fun showData(pageIds: List<Long>)
}
