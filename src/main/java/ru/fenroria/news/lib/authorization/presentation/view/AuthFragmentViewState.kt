/*
 * Relays the login presenter's display calls to every attached view and records each call as a
 * command in a queue. Each method builds a command, hands it to beforeApply, calls each view, then
 * hands it to afterApply. The strategy named in the command decides what stays queued and is
 * replayed to views that attach later.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `AuthFragmentView$$State` : MvpViewState<AuthFragmentView>(), AuthFragmentView {

    /**
     * One-execution commands are queued by beforeApply and removed by afterApply, so a call made
     * with no view attached waits in the queue and reaches the next view once.
     */
    override fun showNicknameFieldError() {
        val command = ShowNicknameFieldErrorCommand()
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, which is what keeps a pending command queued.
        if (hasNotView()) return

        for (v in views) {
            v.showNicknameFieldError()
        }

        viewCommands.afterApply(command)
    }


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

    override fun showSuccessLogin() {
        val command = ShowSuccessLoginCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showSuccessLogin()
        }

        viewCommands.afterApply(command)
    }

    override fun showPassFieldError() {
        val command = ShowPassFieldErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showPassFieldError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single replaces any queued command that has the same tag. After showLoading(true)
     * then showLoading(false), a view that attaches later gets only false.
     */
    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(
            loading
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showLoading(loading)
        }

        viewCommands.afterApply(command)
    }


    inner class ShowPassFieldErrorCommand :
        ViewCommand<AuthFragmentView>("showPassFieldError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthFragmentView) {
            view.showPassFieldError()
        }
    }

    /**
     * The queue acts on the tag string and the strategy class given here, not on the interface
     * annotation. The tag matches the method name, which the replacing strategy compares, and the
     * strategy class mirrors the annotation, so change them together with the interface.
     */
    inner class ShowSuccessLoginCommand :
        ViewCommand<AuthFragmentView>("showSuccessLogin", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthFragmentView) {
            view.showSuccessLogin()
        }
    }

    inner class ShowNicknameFieldErrorCommand :
        ViewCommand<AuthFragmentView>(
            "showNicknameFieldError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AuthFragmentView) {
            view.showNicknameFieldError()
        }
    }

    inner class ShowErrorCommand(public val throwable: Throwable) :
        ViewCommand<AuthFragmentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthFragmentView) {
            view.showError(throwable)
        }
    }

    inner class ShowLoadingCommand(public val loading: Boolean) :
        ViewCommand<AuthFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthFragmentView) {
            view.showLoading(loading)
        }
    }

}
