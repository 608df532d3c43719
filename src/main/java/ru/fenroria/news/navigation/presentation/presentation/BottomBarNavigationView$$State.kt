/*
 * Stands between the presenter and its views. Each view method first records a command in Moxy's
 * queue, then runs it on every attached view, and finally lets the command's strategy trim the
 * queue. Commands recorded while no view is attached are replayed when one attaches, so the
 * presenter can call these methods at any time.
 */
package ru.fenroria.news.navigation.presentation.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `BottomBarNavigationView$$State` : MvpViewState<BottomBarNavigationView>(), BottomBarNavigationView {

    override fun clearPushId() = apply(ClearPushIdCommand()) { it.clearPushId() }

    override fun setAnimationFlag(isEnabled: Boolean) =
        apply(SetAnimationFlagCommand(isEnabled)) { it.setAnimationFlag(isEnabled) }

    override fun showTab(position: Int) = apply(ShowTabCommand(position)) { it.showTab(position) }

    override fun showAnswerComments(position: Int) =
        apply(ShowAnswerCommentsCommand(position)) { it.showAnswerComments(position) }

    private fun apply(command: ViewCommand<BottomBarNavigationView>, call: (BottomBarNavigationView) -> Unit) {
        viewCommands.beforeApply(command)
        // With no view attached the command stays queued for replay, and afterApply is skipped, so
        // even a one-shot command such as clearPushId survives until a view receives it.
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    inner class ClearPushIdCommand : ViewCommand<BottomBarNavigationView>(
        "clearPushId", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BottomBarNavigationView) = view.clearPushId()
    }

    inner class SetAnimationFlagCommand(val isEnabled: Boolean) : ViewCommand<BottomBarNavigationView>(
        "setAnimationFlag", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BottomBarNavigationView) = view.setAnimationFlag(isEnabled)
    }

    inner class ShowTabCommand(val position: Int) : ViewCommand<BottomBarNavigationView>(
        "showTab", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BottomBarNavigationView) = view.showTab(position)
    }

    inner class ShowAnswerCommentsCommand(val position: Int) : ViewCommand<BottomBarNavigationView>(
        "showAnswerComments", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BottomBarNavigationView) = view.showAnswerComments(position)
    }
}
