/*
 * Buffers FilterFragmentView.showData calls: each list is queued as a command, forwarded at once
 * to any attached views, and replayed from the queue to a view that attaches later.
 */
package ru.fenroria.news.lib.exchange.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `FilterFragmentView$$State` : MvpViewState<FilterFragmentView>(), FilterFragmentView {

    override fun showData(data: List<Any>) {
        val currentCommand = ShowFilterDataCommand(data)
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView in views) {
            currentView.showData(data)
        }

        viewCommands.afterApply(currentCommand)
    }

    /**
     * Its single strategy keeps only the newest list in the queue, so a view attached after three
     * calls sees just the third list.
     */
    inner class ShowFilterDataCommand(val data: List<Any>) :
        ViewCommand<FilterFragmentView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: FilterFragmentView) {
            mvpView.showData(data)
        }
    }
}
