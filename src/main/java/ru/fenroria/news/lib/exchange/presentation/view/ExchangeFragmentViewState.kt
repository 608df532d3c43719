/*
 * Queues and forwards every ExchangeFragmentView call so a presenter can speak to the screen while
 * no view is attached. Each method wraps its arguments in a command and lets the command queue
 * apply the command's strategy. If no view is attached, it returns early and leaves the command
 * queued. Otherwise it calls every attached view and then tells the queue the command ran. A view
 * that attaches later is sent, through each command's apply, whatever the strategies left in the
 * queue.
 */
package ru.fenroria.news.lib.exchange.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ExchangeFragmentView$$State` : MvpViewState<ExchangeFragmentView>(), ExchangeFragmentView {
    override fun showError(th: Throwable) {
        val currentCommand = ShowErrorCommand(th)
        // The strategy edits the queue here, before any delivery; for the "lifeCycle" tag it drops
        // queued data, loading or error commands, so showLoading(true) followed by showData(list)
        // leaves only the data command.
        viewCommands.beforeApply(currentCommand)

        // With no view the command stays queued, so a one-shot command such as the phone dialog is
        // shown on the next attach instead of being lost.
        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showError(th)
        }

        // For the one-shot strategy this removes the command after delivery, so a later attach
        // does not show the dialog or toast again.
        viewCommands.afterApply(currentCommand)
    }

    override fun showData(data: List<Any>) {
        val currentCommand = ShowDataCommand(data)
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showData(data)
        }

        viewCommands.afterApply(currentCommand)
    }

    override fun showRefreshing(value: Boolean) {
        val currentCommand = ShowRefreshingCommand(value)
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showRefreshing(value)
        }

        viewCommands.afterApply(currentCommand)
    }

    override fun showLoading(value: Boolean) {
        val currentCommand = ShowLoadingCommand(value)
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showLoading(value)
        }

        viewCommands.afterApply(currentCommand)
    }

    override fun showPhoneDialog(phones: List<String>) {
        val currentCommand = ShowPhoneDialogCommand(phones)
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showPhoneDialog(phones)
        }

        viewCommands.afterApply(currentCommand)
    }

    override fun showExpiredToast() {
        val currentCommand: ru.fenroria.news.lib.exchange.presentation.view.`ExchangeFragmentView$$State`.ShowExpiredToastCommand =
            ShowExpiredToastCommand()
        viewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (currentView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView in views) {
            currentView.showExpiredToast()
        }

        viewCommands.afterApply(currentCommand)
    }

    /**
     * Carries no arguments; its one-shot strategy keeps it queued only until it has been delivered
     * once.
     */
    inner class ShowExpiredToastCommand :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("showExpiredToast", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showExpiredToast()
        }
    }

    inner class ShowPhoneDialogCommand(val phones: List<String>) :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("showPhoneDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showPhoneDialog(phones)
        }
    }

    /**
     * Uses the same "lifeCycle" tag as ShowDataCommand and ShowErrorCommand; giving any of the
     * three another tag would let a stale loading or error state be replayed alongside the data.
     */
    inner class ShowLoadingCommand(val loading: Boolean) :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showLoading(loading)
        }
    }

    /**
     * Has its own tag and the single strategy, so only the last refreshing value is replayed,
     * independently of the loading, data and error state.
     */
    inner class ShowRefreshingCommand(val refreshing: Boolean) :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("showRefreshing", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showRefreshing(refreshing)
        }
    }

    inner class ShowDataCommand(val data: List<Any>) :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showData(data)
        }
    }

    /**
     * The stored throwable is replayed to each newly attached view until a later loading or data
     * command replaces it in the queue.
     */
    inner class ShowErrorCommand(val th: Throwable) :
        ViewCommand<ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView) {
            mvpView.showError(th)
        }
    }
}
