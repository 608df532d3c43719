/*
 * Forwards the phone-confirmation presenter's calls to every attached view and records them in a
 * command queue, with beforeApply before the views are called and afterApply after. Which commands
 * outlive delivery depends on the strategy each one carries. The two error commands are dropped
 * once shown, while the rest are kept, newest per tag, and replayed to views that attach later.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `PhoneConfirmationFragmentView$$State` :
    MvpViewState<PhoneConfirmationFragmentView>(), PhoneConfirmationFragmentView {


    /**
     * The throwable travels inside the command, so an error raised with no view attached is still
     * shown once to the next view.
     */
    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(
            throwable
        )
        viewCommands.beforeApply(command)

        // Stopping before afterApply leaves one-execution commands queued; for kept commands the
        // early return changes nothing.
        if (hasNotView()) return

        for (v in views) {
            v.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Success stays queued after delivery, so a view attached afterwards receives it as well.
     */
    override fun showSuccessConfirmation() {
        val command = ShowSuccessConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showSuccessConfirmation()
        }

        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showLoading(loading)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A second setNumber replaces the first in the queue, so only the latest number is replayed.
     */
    override fun setNumber(number: String) {
        val command = SetNumberCommand(number)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.setNumber(number)
        }

        viewCommands.afterApply(command)
    }

    override fun showEmptyCodeFieldError() {
        val command = ShowEmptyCodeFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmptyCodeFieldError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both the tag and the strategy class given to ViewCommand drive the queue: the tag names the
     * method, and the one-execution class makes the command removable once it has been applied.
     */
    inner class ShowEmptyCodeFieldErrorCommand :
        ViewCommand<PhoneConfirmationFragmentView>(
            "showEmptyCodeFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: PhoneConfirmationFragmentView) {
            view.showEmptyCodeFieldError()
        }
    }

    inner class ShowErrorCommand(public val throwable: Throwable) :
        ViewCommand<PhoneConfirmationFragmentView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: PhoneConfirmationFragmentView) {
            view.showError(throwable)
        }
    }

    /**
     * Passing the number as a constructor value ties each queued command to the string given at
     * that call.
     */
    inner class SetNumberCommand(public val number: String) :
        ViewCommand<PhoneConfirmationFragmentView>(
            "setNumber",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: PhoneConfirmationFragmentView) {
            view.setNumber(number)
        }
    }

    inner class ShowSuccessConfirmationCommand :
        ViewCommand<PhoneConfirmationFragmentView>(
            "showSuccessConfirmation",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: PhoneConfirmationFragmentView) {
            view.showSuccessConfirmation()
        }
    }

    inner class ShowLoadingCommand(public val loading: Boolean) :
        ViewCommand<PhoneConfirmationFragmentView>(
            "showLoading",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: PhoneConfirmationFragmentView) {
            view.showLoading(loading)
        }
    }

}
