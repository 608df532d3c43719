/*
 * Buffers the mistake-report screen's calls and forwards them to attached views, each method
 * following the order of building the command, calling beforeApply, forwarding to the views, then
 * calling afterApply. Only the progress flag uses AddToEndSingleStrategy, so it is the only state
 * a reattached view always gets back. The empty-description message, success message, send error
 * and mistake data are one-execution and leave the queue once they reach a view.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.MistakeData

class `SendMistakeFragmentView$$State`: MvpViewState<SendMistakeFragmentView>(), SendMistakeFragmentView {
    override fun showEmptyDescriptionMistake() {
        val command = ShowEmptyDescriptionMistakeCommand()
        viewCommands.beforeApply(command)
        // When no view is attached this exits before afterApply, so the one-execution message
        // waits in the queue until a view attaches rather than being lost.
        if (hasNotView()) return
        for (view in views) {
            view.showEmptyDescriptionMistake()
        }
        viewCommands.afterApply(command)
    }

    override fun showSuccessMessage() {
        val command = ShowSuccessMessageCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSuccessMessage()
        }
        viewCommands.afterApply(command)
    }

    override fun showSendingMistakeError(sendingMistakeError: Throwable) {
        val command = ShowSendingMistakeErrorCommand(sendingMistakeError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSendingMistakeError(sendingMistakeError)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Example: calling with true and then false leaves only the false command queued, so a
     * reattached view hides the progress indicator.
     */
    override fun showSendingMistakeProgress(sendingMistakeProgressShown: Boolean) {
        val command = ShowSendingMistakeProgressCommand(sendingMistakeProgressShown)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSendingMistakeProgress(sendingMistakeProgressShown)
        }
        viewCommands.afterApply(command)
    }

    override fun showMistakeData(mistakeData: MistakeData) {
        val command = ShowMistakeDataCommand(mistakeData)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMistakeData(mistakeData)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no data; the command class alone identifies the call.
     */
    inner class ShowEmptyDescriptionMistakeCommand : ViewCommand<SendMistakeFragmentView>("showEmptyDescriptionMistake", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SendMistakeFragmentView) {
            view.showEmptyDescriptionMistake()
        }

    }
    inner class ShowSuccessMessageCommand : ViewCommand<SendMistakeFragmentView>("showSuccessMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SendMistakeFragmentView) {
            view.showSuccessMessage()
        }

    }
    /**
     * Holds the Throwable given; once applied to a view it leaves the queue, so the error is not
     * shown again on reattach.
     */
    inner class ShowSendingMistakeErrorCommand(val sendingMistakeError: Throwable) : ViewCommand<SendMistakeFragmentView>("showSendingMistakeError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SendMistakeFragmentView) {
            view.showSendingMistakeError(sendingMistakeError)
        }

    }
    inner class ShowSendingMistakeProgressCommand(val sendingMistakeProgressShown: Boolean) : ViewCommand<SendMistakeFragmentView>("showSendingMistakeProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SendMistakeFragmentView) {
            view.showSendingMistakeProgress(sendingMistakeProgressShown)
        }

    }
    /**
     * Mistake data is one-execution here, so a view attaching after delivery does not receive it
     * again.
     */
    inner class ShowMistakeDataCommand(val mistakeData: MistakeData) : ViewCommand<SendMistakeFragmentView>("showMistakeData", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SendMistakeFragmentView) {
            view.showMistakeData(mistakeData)
        }

    }
    }
