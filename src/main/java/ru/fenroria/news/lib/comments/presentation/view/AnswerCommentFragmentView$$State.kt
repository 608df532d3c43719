/*
 * Moxy view state for the answer-comment screen. Each interface method wraps its arguments in a
 * command and hands it to viewCommands.beforeApply. If a view is attached, it then calls the same
 * method on every view and finishes with afterApply. Returning early when no view is attached
 * skips afterApply, so the command stays queued for the next view that attaches. All commands
 * except the progress one use OneExecutionStateStrategy, so each is delivered once; the progress
 * command uses AddToEndSingleStrategy, so its latest value is kept and replayed.
 */
package ru.fenroria.news.lib.comments.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.AnswerData

open class `AnswerCommentFragmentView$$State` : MvpViewState<AnswerCommentFragmentView>(), AnswerCommentFragmentView {

    /**
     * Captures answerData so apply can replay the call on a view that attaches later. The string
     * passed to ViewCommand is the command's tag.
     */
    open inner class ShowAnswerDataCommand(val answerData: AnswerData) : ViewCommand<AnswerCommentFragmentView>("showAnswerData", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showAnswerData(answerData)
        }
    }
    override fun showAnswerData(answerData: AnswerData) {
        val command = ShowAnswerDataCommand(answerData)
        // beforeApply runs before the view check, so the command is recorded even when no view
        // exists yet.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAnswerData(answerData)
        }

        // Under OneExecutionStateStrategy, afterApply drops the command once the attached views
        // have received it, so it is not replayed on reattach.
        viewCommands.afterApply(command)
    }

    open inner class ShowCommentSentSuccessfullyCommand : ViewCommand<AnswerCommentFragmentView>("showCommentSentSuccessfully", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showCommentSentSuccessfully()
        }
    }
    override fun showCommentSentSuccessfully() {
        val command = ShowCommentSentSuccessfullyCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCommentSentSuccessfully()
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowEmptyAnswerTextErrorCommand : ViewCommand<AnswerCommentFragmentView>("showEmptyAnswerTextError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showEmptyAnswerTextError()
        }
    }
    override fun showEmptyAnswerTextError() {
        val command = ShowEmptyAnswerTextErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showEmptyAnswerTextError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Keeps the Throwable itself, so a delayed replay shows the same error object.
     */
    open inner class ShowSendingAnswerErrorCommand(val e: Throwable) : ViewCommand<AnswerCommentFragmentView>("showSendingAnswerError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showSendingAnswerError(e)
        }
    }
    override fun showSendingAnswerError(e: Throwable) {
        val command = ShowSendingAnswerErrorCommand(e)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSendingAnswerError(e)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy removes an earlier progress command before appending this one, so
     * show(true) followed by show(false) leaves only false to replay.
     */
    open inner class ShowSendingAnswerProgressCommand(val show: Boolean) : ViewCommand<AnswerCommentFragmentView>("showSendingAnswerProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showSendingAnswerProgress(show)
        }
    }
    override fun showSendingAnswerProgress(show: Boolean) {
        val command = ShowSendingAnswerProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSendingAnswerProgress(show)
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowUserNameErrorCommand : ViewCommand<AnswerCommentFragmentView>("showUserNameError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView) {
            view.showUserNameError()
        }
    }
    override fun showUserNameError() {
        val command = ShowUserNameErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUserNameError()
        }

        viewCommands.afterApply(command)
    }

}
