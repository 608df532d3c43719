/*
 * Declares the list screen's view calls; unannotated ones default to AddToEndSingleStrategy, which
 * keeps the latest call of each kind for replay to a view that attaches later.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.ListData
import unnamed.MenuCache

@StateStrategyType(AddToEndSingleStrategy::class)
interface ListFragmentView : MvpView {
    fun showBottomLoading(loading: Boolean)
    fun showLoadingLabel(loading: Boolean)
    fun showError(isError: Boolean, error: Throwable?)
    fun showData(data: ListData)
    fun showLoading(loading: Boolean)
    fun setOverflowMenuData(overflowMenuData: MenuCache)

    /**
     * Click, first-element and overflow-menu calls are one-shot: they are delivered once, then
     * dropped from the queue.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onListItemClicked(id: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFirstElementShown(id: Long, positionY: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOverflowMenu(show: Boolean)
}
