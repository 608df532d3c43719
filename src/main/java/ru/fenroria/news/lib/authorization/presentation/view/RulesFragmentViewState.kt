/*
 * Records each RulesFragmentView call as a command and forwards it to the views that are attached,
 * so a view that attaches later gets the recorded commands replayed. Each method builds its
 * command and hands it to the command queue under AddToEndSingleStrategy, which keeps only the
 * newest command of a kind. It then delivers the call to every attached view and reports the
 * command as applied. The inner command classes hold the call's argument and repeat the call on a
 * given view.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

// Moxy locates the view state by the "$$State" class name suffix
class `RulesFragmentView$$State` : MvpViewState<RulesFragmentView>(), RulesFragmentView {

    override fun showLoading(isLoading: Boolean) {
        val command = ShowLoadingCommand(isLoading)
        // The command is queued before the view check, so the call is kept even while no view is
        // attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showLoading(isLoading)
        }

        // Reached only when views were present, after each of them got the call.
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

    override fun showRules(rules: String) {
        val command = ShowRulesCommand(rules)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showRules(rules)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(public val isLoading: Boolean) :
        ViewCommand<RulesFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RulesFragmentView) {
            view.showLoading(isLoading)
        }
    }

    inner class ShowErrorCommand(public val error: Throwable) :
        ViewCommand<RulesFragmentView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RulesFragmentView) {
            view.showError(error)
        }
    }

    inner class ShowRulesCommand(public val rules: String) :
        ViewCommand<RulesFragmentView>("showRules", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RulesFragmentView) {
            view.showRules(rules)
        }
    }

}
