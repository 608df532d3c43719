/*
 * Queues the comment list calls and forwards them to every attached view, in the order
 * beforeApply, dispatch, afterApply. Replacing and appending comments use
 * OneExecutionStateStrategy, so each list change is delivered once and then dropped from the
 * queue. A reattached view does not receive those changes again. The bottom loader uses
 * AddToEndSingleStrategy, so only its most recent flag is kept and replayed.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `UserCommentsFragmentView$$State` : MvpViewState<UserCommentsFragmentView>(), UserCommentsFragmentView {
    override fun replaceComments(items: List<*>) {
        val command = ReplaceCommentsCommand(items)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.replaceComments(items)
        }
        viewCommands.afterApply(command)
    }

    override fun showBottomLoading(show: Boolean) {
        val command = ShowBottomLoadingCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showBottomLoading(show)
        }
        viewCommands.afterApply(command)
    }

    override fun addCommentsToBottom(comments: List<*>) {
        val command = AddCommentsToBottomCommand(comments)
        viewCommands.beforeApply(command)

        // With no view attached, the append command stays queued and reaches the next attached
        // view once.
        if (hasNotView()) return

        views.forEach {
            it.addCommentsToBottom(comments)
        }
        viewCommands.afterApply(command)
    }


    class AddCommentsToBottomCommand(
            val comments: List<*>
    ) : ViewCommand<UserCommentsFragmentView>("addCommentsToBottom",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserCommentsFragmentView) {
            view.addCommentsToBottom(comments)
        }
    }

    class ReplaceCommentsCommand(
            val comments: List<*>
    ) : ViewCommand<UserCommentsFragmentView>("replaceComments",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserCommentsFragmentView) {
            view.replaceComments(comments)
        }
    }


    /**
     * Under AddToEndSingleStrategy, queuing a new instance removes any earlier
     * ShowBottomLoadingCommand. After showBottomLoading(true) then showBottomLoading(false), a
     * reattached view receives only false.
     */
    class ShowBottomLoadingCommand(
            val show: Boolean
    ) : ViewCommand<UserCommentsFragmentView>("showBottomLoading",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: UserCommentsFragmentView) {
            view.showBottomLoading(show)
        }
    }


}
