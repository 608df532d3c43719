/*
 * Mirrors the registration view: each method wraps its call in a command, registers it with
 * beforeApply, calls every attached view, then confirms it with afterApply. The command queue
 * keeps commands according to their strategy, so views that attach later receive any one-time
 * errors still pending plus the latest loading and success calls. Adding a method to the interface
 * needs a matching override and command class here, with the same tag and strategy.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `RegistrationFragmentView$$State` : MvpViewState<RegistrationFragmentView>(), RegistrationFragmentView {

    /**
     * Validation errors are one-execution: they are queued before the views run and removed after,
     * so each is shown in a single pass, either now or at the next attach.
     */
    override fun showWrongNumberFieldError() {
        val command = ShowWrongNumberFieldErrorCommand()
        viewCommands.beforeApply(command)

        // With no view the early return skips afterApply, so the error waits for the next attach.
        if (hasNotView()) return

        for (v in views) {
            v.showWrongNumberFieldError()
        }

        // Removing the command here is what stops a recreated view from showing the same field
        // error again.
        viewCommands.afterApply(command)
    }

    override fun showShortPassFieldError() {
        val command = ShowShortPassFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showShortPassFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showPassDontMatchFieldError() {
        val command = ShowPassDontMatchFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showPassDontMatchFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showWrongNicknameError() {
        val command = ShowWrongNicknameErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showWrongNicknameError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Several errors raised without a view are each queued, replayed in call order on attach, and
     * then each removed.
     */
    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(
            throwable
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Kept under add-to-end-single: a later showSuccessRegistration replaces this one, and until
     * then every newly attached view receives fn again.
     */
    override fun showSuccessRegistration(fn: String) {
        val command = ShowSuccessRegistrationCommand(fn)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showSuccessRegistration(fn)
        }

        viewCommands.afterApply(command)
    }

    override fun showEmptyPassFieldError() {
        val command = ShowEmptyPassFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmptyPassFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showEmptyNicknameFieldError() {
        val command = ShowEmptyNicknameFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmptyNicknameFieldError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Loading keeps one command: calling showLoading(true) and then showLoading(false) with no
     * view attached leaves only false for the next view.
     */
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
     * The tag equals the method name and the strategy class matches the interface annotation; the
     * queue uses both, so change them along with the method.
     */
    inner class ShowWrongNumberFieldErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showWrongNumberFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showWrongNumberFieldError()
        }
    }

    inner class ShowWrongNicknameErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showWrongNicknameError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showWrongNicknameError()
        }
    }

    inner class ShowPassDontMatchFieldErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showPassDontMatchFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showPassDontMatchFieldError()
        }
    }

    inner class ShowShortPassFieldErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showShortPassFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showShortPassFieldError()
        }
    }

    inner class ShowEmptyPassFieldErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showEmptyPassFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showEmptyPassFieldError()
        }
    }

    inner class ShowEmptyNicknameFieldErrorCommand :
        ViewCommand<RegistrationFragmentView>(
            "showEmptyNicknameFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showEmptyNicknameFieldError()
        }
    }

    inner class ShowErrorCommand(public val throwable: Throwable) :
        ViewCommand<RegistrationFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationFragmentView) {
            view.showError(throwable)
        }
    }

    /**
     * fn is stored in the command so replay passes the value from the call that created it.
     */
    inner class ShowSuccessRegistrationCommand(public val fn: String) :
        ViewCommand<RegistrationFragmentView>(
            "showSuccessRegistration",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showSuccessRegistration(fn)
        }
    }

    /**
     * Under add-to-end-single, commands tagged showLoading replace each other, so the queue holds
     * at most one of them.
     */
    inner class ShowLoadingCommand(public val loading: Boolean) :
        ViewCommand<RegistrationFragmentView>(
            "showLoading",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RegistrationFragmentView) {
            view.showLoading(loading)
        }
    }

}
