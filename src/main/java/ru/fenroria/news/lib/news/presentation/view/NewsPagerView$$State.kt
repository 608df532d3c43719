/*
 * Queues and forwards the pager view's two calls. The list of page ids keeps only its latest call
 * for replay to reattached views, while the position is delivered once and then removed from the
 * queue.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `NewsPagerView$$State`: MvpViewState<NewsPagerView>(), NewsPagerView {

    override fun showPosition(position: Int) {
        val command = ShowPositionCommand(position)
        viewCommands.beforeApply(command)
        // Returning before afterApply leaves the position command queued, so a view that attaches
        // later still receives it once.
        if (hasNotView()) return
        for (view in views) {
            view.showPosition(position)
        }
        viewCommands.afterApply(command)
    }
    override fun showData(pageIds: List<Long>) {
        val command = ShowDataCommand(pageIds)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showData(pageIds)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowPositionCommand(val position: Int) : ViewCommand<NewsPagerView>("showPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsPagerView) {
            view.showPosition(position)
        }

    }

    /**
     * Holds the list reference given; a later showData call replaces this command in the queue.
     */
    inner class ShowDataCommand(val pageIds: List<Long>) : ViewCommand<NewsPagerView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsPagerView) {
            view.showData(pageIds)
        }

    }
}
