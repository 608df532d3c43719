/*
 * Queues each about-the-app call as a Moxy command and forwards it to every attached view, keeping
 * the queue for views that attach later. Each method calls beforeApply so the strategy can edit
 * the queue. It returns while no view is attached; otherwise it calls every view and then
 * afterApply.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import unnamed.Item

class `AboutTheAppFragmentView$$State` : MvpViewState<AboutTheAppFragmentView>(), AboutTheAppFragmentView {

    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)

        // Returning here leaves the command queued, so a view that attaches later still receives
        // it.
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading() }

        viewCommands.afterApply(command)
    }

    /**
     * Calling showLoading and then showLegalInfoData(item) leaves only this command in the queue,
     * so a view attaching afterwards shows the data with no loading step.
     */
    override fun showLegalInfoData(legalInfoData: Item) {
        val command = ShowLegalInfoDataCommand(legalInfoData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLegalInfoData(legalInfoData) }

        viewCommands.afterApply(command)
    }

    /**
     * An error likewise replaces any queued loading or data command, so a reattached view shows
     * only the error.
     */
    override fun showError(error: Throwable) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(error) }

        viewCommands.afterApply(command)
    }

    /**
     * Every command shares the view's "lifeCycle" tag, so the latest one replaces the others.
     */
    inner class ShowLoadingCommand() : ViewCommand<AboutTheAppFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutTheAppFragmentView) {
            view.showLoading()
        }

    }

    inner class ShowLegalInfoDataCommand(
        val legalInfoData: Item
    ) : ViewCommand<AboutTheAppFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutTheAppFragmentView) {
            view.showLegalInfoData(legalInfoData)
        }

    }

    inner class ShowErrorCommand(
        val error: Throwable
    ) : ViewCommand<AboutTheAppFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutTheAppFragmentView) {
            view.showError(error)
        }

    }
}
