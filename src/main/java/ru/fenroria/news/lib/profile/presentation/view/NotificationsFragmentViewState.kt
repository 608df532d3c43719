/*
 * Queues notifications calls as Moxy commands and forwards each to all attached views. Each method
 * runs beforeApply and returns while no view is attached; otherwise it calls every view and then
 * afterApply.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `NotificationsFragmentView$$State` : MvpViewState<NotificationsFragmentView>(), NotificationsFragmentView {

    /**
     * This command is delivered once and then removed, so a view attaching afterwards does not
     * receive this list from the queue.
     */
    override fun replaceNotifications(list: List<Any>) {
        val command = ReplaceNotificationsCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.replaceNotifications(list) }

        viewCommands.afterApply(command)
    }

    override fun showLoading(show: Boolean) {
        val command = ShowLoadingCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading(show) }

        viewCommands.afterApply(command)
    }

    override fun showEmpty(show: Boolean) {
        val command = ShowEmptyCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showEmpty(show) }

        viewCommands.afterApply(command)
    }

    inner class ReplaceNotificationsCommand(
        val list: List<Any>
    ) : ViewCommand<NotificationsFragmentView>("replaceNotifications", OneExecutionStateStrategy::class.java) {

        override fun apply(view: NotificationsFragmentView) {
            view.replaceNotifications(list)
        }

    }

    /**
     * This removes any queued command tagged "lifeCycle", including ShowEmptyCommand;
     * showEmpty(true) followed by showLoading(true) leaves only the loading command.
     */
    inner class ShowLoadingCommand(
        val show: Boolean
    ) : ViewCommand<NotificationsFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: NotificationsFragmentView) {
            view.showLoading(show)
        }

    }

    /**
     * AddToEndSingleStrategy matches by class, not by tag, so it removes only an earlier
     * ShowEmptyCommand; showLoading(true) followed by showEmpty(true) keeps both, replayed in that
     * order.
     */
    inner class ShowEmptyCommand(
        val show: Boolean
    ) : ViewCommand<NotificationsFragmentView>("lifeCycle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NotificationsFragmentView) {
            view.showEmpty(show)
        }

    }

}
