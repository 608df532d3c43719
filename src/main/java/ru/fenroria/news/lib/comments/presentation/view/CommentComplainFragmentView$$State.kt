/*
 * Moxy view state that buffers the complaint screen's calls for views that attach later. Each
 * nested command keeps its arguments so apply can replay the call, and its first constructor
 * argument is the tag the strategy groups commands by. Both showError overloads build commands
 * tagged "showError", so a call to either one replaces a saved command of the other.
 */
package ru.fenroria.news.lib.comments.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import unnamed.CommentReason

/**
 * Each method records a command under AddToEndSingleTagStrategy, then forwards the call to all
 * attached views.
 */
open class `CommentComplainFragmentView$$State` : MvpViewState<CommentComplainFragmentView>(), CommentComplainFragmentView {

    /**
     * Under this strategy a new command replaces earlier saved commands with the same tag, so at
     * most one success command stays queued.
     */
    open inner class ShowSuccessCommand : ViewCommand<CommentComplainFragmentView>("showSuccess", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showSuccess()
        }
    }
    override fun showSuccess() {
        val command = ShowSuccessCommand()
        viewCommands.beforeApply(command)

        // With no view attached, the method returns after beforeApply, so the command stays saved
        // and is applied when a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSuccess()
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowComplainEmptyErrorCommand : ViewCommand<CommentComplainFragmentView>("showComplainEmptyError", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showComplainEmptyError()
        }
    }
    override fun showComplainEmptyError() {
        val command = ShowComplainEmptyErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showComplainEmptyError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds show so a replay restores whether the reason error is visible. showReasonError(true)
     * followed by false leaves only false saved.
     */
    open inner class ShowReasonErrorCommand(val show: Boolean) : ViewCommand<CommentComplainFragmentView>("showReasonError", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showReasonError(show)
        }
    }
    override fun showReasonError(show: Boolean) {
        val command = ShowReasonErrorCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showReasonError(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same tag as ShowErrorThrowableCommand, so a message error and a Throwable error never both
     * stay queued.
     */
    open inner class ShowErrorMessageCommand(val message: String) : ViewCommand<CommentComplainFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showError(message)
        }
    }
    override fun showError(message: String) {
        val command = ShowErrorMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowErrorThrowableCommand(val t: Throwable) : ViewCommand<CommentComplainFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showError(t)
        }
    }
    override fun showError(t: Throwable) {
        val command = ShowErrorThrowableCommand(t)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(t)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Tagged "showLoading", so the presenter's true followed by false replays only false to a
     * newly attached view.
     */
    open inner class ShowLoadingCommand(val show: Boolean) : ViewCommand<CommentComplainFragmentView>("showLoading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showLoading(show)
        }
    }
    override fun showLoading(show: Boolean) {
        val command = ShowLoadingCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLoading(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The tag "showReasons" keeps one reasons command saved, so a later load replaces the earlier
     * list in the replay.
     */
    open inner class ShowReasonsCommand(val reasons: List<CommentReason>) : ViewCommand<CommentComplainFragmentView>("showReasons", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView) {
            view.showReasons(reasons)
        }
    }
    override fun showReasons(reasons: List<CommentReason>) {
        val command = ShowReasonsCommand(reasons)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showReasons(reasons)
        }

        viewCommands.afterApply(command)
    }

}
