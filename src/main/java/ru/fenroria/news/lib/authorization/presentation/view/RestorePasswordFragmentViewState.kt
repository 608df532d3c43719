/*
 * Implements RestorePasswordFragmentView as a recorder: each call becomes a command that is queued
 * in viewCommands and applied to every attached view. The strategy named in each command decides
 * what the queue keeps. A view that attaches later, e.g. after a rotation, is brought up to date
 * by replaying that queue. Every method keeps the same order: beforeApply, the early return when
 * no view is attached, delivery to each view, then afterApply.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `RestorePasswordFragmentView$$State` : MvpViewState<RestorePasswordFragmentView>(), RestorePasswordFragmentView {

    /**
     * beforeApply lets the strategy queue the command first, so the queue is current even when no
     * view is there to receive it.
     */
    override fun showLoading(isLoading: Boolean) {
        val command = ShowLoadingCommand(isLoading)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (hasNotView()) return

        for (v in views) {
            v.showLoading(isLoading)
        }

        // For one-shot strategies, afterApply drops the command once the views have it; commands
        // kept for replay stay queued.
        viewCommands.afterApply(command)
    }

    override fun showError(error: Throwable) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showError(error)
        }

        viewCommands.afterApply(command)
    }

    override fun showEmailSentDialog(email: String) {
        val command = ShowEmailSentDialogCommand(email)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmailSentDialog(email)
        }

        viewCommands.afterApply(command)
    }

    override fun showWrongNumberFieldError() {
        val command = ShowWrongNumberFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showWrongNumberFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showIncorrectUsernameFieldError() {
        val command = ShowIncorrectUsernameFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showIncorrectUsernameFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showEmptyUsernameFieldError() {
        val command = ShowEmptyUsernameFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmptyUsernameFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showSomethingWentWrong() {
        val command = ShowSomethingWentWrongCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showSomethingWentWrong()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Carries the argument for replay. Only the latest loading command is kept, so
     * showLoading(true) followed by showLoading(false) leaves false to replay.
     */
    inner class ShowLoadingCommand(public val isLoading: Boolean) :
        ViewCommand<RestorePasswordFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showLoading(isLoading)
        }
    }

    /**
     * One-shot: an error reaches the views once and is not shown again when a view reattaches.
     */
    inner class ShowErrorCommand(public val error: Throwable) :
        ViewCommand<RestorePasswordFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showError(error)
        }
    }

    /**
     * Kept in the queue, so a view that attaches later, e.g. after a rotation, opens the sent
     * dialog again with the same email.
     */
    inner class ShowEmailSentDialogCommand(public val email: String) :
        ViewCommand<RestorePasswordFragmentView>("showEmailSentDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showEmailSentDialog(email)
        }
    }

    /**
     * Without arguments, the command only names the method to call again.
     */
    inner class ShowWrongNumberFieldErrorCommand :
        ViewCommand<RestorePasswordFragmentView>("showWrongNumberFieldError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showWrongNumberFieldError()
        }
    }

    inner class ShowIncorrectUsernameFieldErrorCommand :
        ViewCommand<RestorePasswordFragmentView>("showIncorrectUsernameFieldError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showIncorrectUsernameFieldError()
        }
    }

    inner class ShowEmptyUsernameFieldErrorCommand :
        ViewCommand<RestorePasswordFragmentView>("showEmptyUsernameFieldError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showEmptyUsernameFieldError()
        }
    }

    inner class ShowSomethingWentWrongCommand :
        ViewCommand<RestorePasswordFragmentView>("showSomethingWentWrong", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestorePasswordFragmentView) {
            view.showSomethingWentWrong()
        }
    }

}
