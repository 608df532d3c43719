/*
 * Records each call the password-change presenter makes as a command, forwards it to every
 * attached view, and lets the command queue decide what a later view receives. beforeApply must
 * run before the views are called and afterApply after them, because the one-execution strategy
 * queues in the first and removes in the second. Error commands are therefore delivered once,
 * while loading, success and number commands persist for replay.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `ChangePasswordFragmentView$$State` : MvpViewState<ChangePasswordFragmentView>(), ChangePasswordFragmentView {

    /**
     * Each call adds its own command, so two errors raised while no view is attached are both
     * queued and both shown, in call order, when a view attaches.
     */
    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(
            throwable
        )
        viewCommands.beforeApply(command)

        // With no view attached the method stops here, leaving the command in the queue for the
        // next attach.
        if (hasNotView()) return

        for (v in views) {
            v.showError(throwable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Success is kept as the latest command of its tag, so a view that attaches after it also
     * receives it.
     */
    override fun showSuccessPasswordChange() {
        val command = ShowSuccessPasswordChangeCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showSuccessPasswordChange()
        }

        viewCommands.afterApply(command)
    }

    override fun showShortPasswordFieldError() {
        val command = ShowShortPasswordFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showShortPasswordFieldError()
        }

        viewCommands.afterApply(command)
    }

    override fun showEmptyPasswordFieldError() {
        val command = ShowEmptyPasswordFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showEmptyPasswordFieldError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the most recent number survives in the queue: setNumber with one value and then another
     * replays just the second.
     */
    override fun setNumber(number: String) {
        val command = SetNumberCommand(
            number
        )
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
     * The loading flag likewise keeps only its latest value, so a view recreated mid-request sees
     * true until showLoading(false) replaces it.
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
     * The tag string and strategy class below are what the queue acts on; keep them matching the
     * method name and the interface annotation.
     */
    inner class ShowShortPasswordFieldErrorCommand :
        ViewCommand<ChangePasswordFragmentView>(
            "showShortPasswordFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showShortPasswordFieldError()
        }
    }

    inner class ShowEmptyPasswordFieldErrorCommand :
        ViewCommand<ChangePasswordFragmentView>(
            "showEmptyPasswordFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showEmptyPasswordFieldError()
        }
    }

    inner class ShowEmptyCodeFieldErrorCommand :
        ViewCommand<ChangePasswordFragmentView>(
            "showEmptyCodeFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showEmptyCodeFieldError()
        }
    }

    /**
     * number is captured when the command is built, so replay uses the value passed at call time.
     */
    inner class SetNumberCommand(public val number: String) :
        ViewCommand<ChangePasswordFragmentView>("setNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.setNumber(number)
        }
    }

    inner class ShowSuccessPasswordChangeCommand :
        ViewCommand<ChangePasswordFragmentView>(
            "showSuccessPasswordChange",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showSuccessPasswordChange()
        }
    }

    inner class ShowErrorCommand(public val throwable: Throwable) :
        ViewCommand<ChangePasswordFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showError(throwable)
        }
    }

    inner class ShowLoadingCommand(public val loading: Boolean) :
        ViewCommand<ChangePasswordFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChangePasswordFragmentView) {
            view.showLoading(loading)
        }
    }

}
