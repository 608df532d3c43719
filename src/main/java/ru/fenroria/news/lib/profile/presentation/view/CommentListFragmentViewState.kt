/*
 * Queues comment-list calls as Moxy commands and forwards each to all attached views. Each method
 * calls beforeApply and returns if no view is attached; otherwise it calls the views and then
 * afterApply. Commands built with AddToEndSingleStrategy keep only the latest command of their
 * class, so they hold screen state that a new view should restore. Commands built with
 * OneExecutionStateStrategy are removed by afterApply once delivered, so each reaches a view once.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CommentListFragmentView$$State` : MvpViewState<CommentListFragmentView>(), CommentListFragmentView {

    /**
     * Calling showLoadingLabel(true) and then showLoadingLabel(false) leaves only the false
     * command queued, so a view attaching later hides the label.
     */
    override fun showLoadingLabel(showLoading: Boolean) {
        val command = ShowLoadingLabelCommand(showLoading)
        viewCommands.beforeApply(command)

        // Returning before afterApply matters for run-once commands: they stay queued until a view
        // attaches, are then delivered once, and are removed.
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoadingLabel(showLoading) }

        viewCommands.afterApply(command)
    }

    /**
     * While no view is attached, several setList calls all stay queued and are replayed in order,
     * because this strategy never replaces an earlier command.
     */
    override fun setList(list: MutableList<Any>) {
        val command = SetListCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.setList(list) }

        viewCommands.afterApply(command)
    }

    /**
     * This command is delivered once, like setList; a view attaching after delivery gets neither
     * the first page nor these additions from the queue.
     */
    override fun addDataToBottom(list: List<Any>) {
        val command = AddDataToBottomCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.addDataToBottom(list) }

        viewCommands.afterApply(command)
    }

    /**
     * The latest value is kept, so a reattached view gets the last loading flag.
     * ShowLoadingCommand and ShowBottomLoadingCommand are different classes, so both flags are
     * kept side by side.
     */
    override fun showLoading(showLoading: Boolean) {
        val command = ShowLoadingCommand(showLoading)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading(showLoading) }

        viewCommands.afterApply(command)
    }

    override fun showBottomLoading(showLoading: Boolean) {
        val command = ShowBottomLoadingCommand(showLoading)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showBottomLoading(showLoading) }

        viewCommands.afterApply(command)
    }

    /**
     * Each new error replaces the queued error, and a view attaching later shows it again, because
     * this command is not removed after delivery.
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
     * startPosition and size are passed on unchanged; nothing here checks them against the view's
     * list.
     */
    override fun removeData(startPosition: Int, size: Int) {
        val command = RemoveDataCommand(startPosition, size)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.removeData(startPosition, size) }

        viewCommands.afterApply(command)
    }

    override fun scrollToPosition(position: Int) {
        val command = ScrollToPositionCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.scrollToPosition(position) }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike scrollToPosition, this command stays queued as the latest value, so a view attaching
     * later receives scrollTopClick with the last position again.
     */
    override fun scrollTopClick(position: Int) {
        val command = ScrollTopClickCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.scrollTopClick(position) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest value is kept; for example, true followed by false leaves only false for a
     * new view.
     */
    override fun showStickyHeader(showSticky: Boolean) {
        val command = ShowStickyHeaderCommand(showSticky)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showStickyHeader(showSticky) }

        viewCommands.afterApply(command)
    }

    /**
     * Each vote change is a separate run-once command; two quick calls for the same commentId both
     * reach the view in order, and neither is merged.
     */
    override fun incrementVotes(commentId: Long, isIncrement: Boolean) {
        val command = IncrementVotesCommand(commentId, isIncrement)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.incrementVotes(commentId, isIncrement) }

        viewCommands.afterApply(command)
    }

    override fun showProgressBar() {
        val command = ShowProgressBarCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressBar() }

        viewCommands.afterApply(command)
    }

    /**
     * This runs once, so the pop-up is not opened again when a view reattaches.
     */
    override fun showPopUp(isModerator: Boolean) {
        val command = ShowPopUpCommand(isModerator)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showPopUp(isModerator) }

        viewCommands.afterApply(command)
    }

    inner class ShowPopUpCommand(
        val isModerator: Boolean
    ) : ViewCommand<CommentListFragmentView>("showPopUp", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showPopUp(isModerator)
        }

    }

    inner class ShowProgressBarCommand() : ViewCommand<CommentListFragmentView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showProgressBar()
        }

    }

    /**
     * The view's isIncrement argument is stored as isLiked and passed back in the same position
     * when the command is applied.
     */
    inner class IncrementVotesCommand(
        val commentId: Long,
        val isLiked: Boolean
    ) : ViewCommand<CommentListFragmentView>("incrementVotes", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.incrementVotes(commentId, isLiked)
        }

    }

    inner class ShowStickyHeaderCommand(
        val showSticky: Boolean
    ) : ViewCommand<CommentListFragmentView>("showStickyHeader", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showStickyHeader(showSticky)
        }

    }

    inner class ScrollTopClickCommand(
        val position: Int
    ) : ViewCommand<CommentListFragmentView>("scrollTopClick", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.scrollTopClick(position)
        }

    }

    inner class ScrollToPositionCommand(
        val position: Int
    ) : ViewCommand<CommentListFragmentView>("scrollToPosition", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.scrollToPosition(position)
        }

    }

    /**
     * Holds both removal arguments, so a command queued while no view is attached removes the same
     * range when it is applied later.
     */
    inner class RemoveDataCommand(
        val startPosition: Int,
        val size: Int
    ) : ViewCommand<CommentListFragmentView>("removeData", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.removeData(startPosition, size)
        }

    }

    inner class ShowLoadingLabelCommand(
        val showLoading: Boolean
    ) : ViewCommand<CommentListFragmentView>("showLoadingLabel", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showLoadingLabel(showLoading)
        }

    }

    /**
     * Holds the list object passed to setList until the command is applied.
     */
    inner class SetListCommand(
        val list: MutableList<Any>
    ) : ViewCommand<CommentListFragmentView>("setList", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.setList(list)
        }

    }

    inner class AddDataToBottomCommand(
        val list: List<Any>
    ) : ViewCommand<CommentListFragmentView>("addDataToBottom", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.addDataToBottom(list)
        }

    }

    inner class ShowLoadingCommand(
        val showLoading: Boolean
    ) : ViewCommand<CommentListFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showLoading(showLoading)
        }

    }

    inner class ShowBottomLoadingCommand(
        val showLoading: Boolean
    ) : ViewCommand<CommentListFragmentView>("showBottomLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showBottomLoading(showLoading)
        }

    }

    inner class ShowErrorCommand(
        val error: Throwable
    ) : ViewCommand<CommentListFragmentView>("showError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CommentListFragmentView) {
            view.showError(error)
        }

    }
}
