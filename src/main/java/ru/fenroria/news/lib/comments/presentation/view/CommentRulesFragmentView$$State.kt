/*
 * Moxy view state for the rules screen. Each call is recorded through beforeApply under
 * AddToEndSingleTagStrategy, with its method name as the tag, and is then forwarded to every
 * attached view. afterApply runs only when a view is present. A call made with no view attached
 * returns early and stays saved for the next view.
 */
package ru.fenroria.news.lib.comments.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

open class `CommentRulesFragmentView$$State` : MvpViewState<CommentRulesFragmentView>(), CommentRulesFragmentView {

    open inner class ShowErrorCommand(val t: Throwable) : ViewCommand<CommentRulesFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentRulesFragmentView) {
            view.showError(t)
        }
    }
    override fun showError(t: Throwable) {
        val command = ShowErrorCommand(t)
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
     * Repeated showLoading calls replace one another, so after the presenter's true and then false
     * only false is replayed.
     */
    open inner class ShowLoadingCommand(val show: Boolean) : ViewCommand<CommentRulesFragmentView>("showLoading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentRulesFragmentView) {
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
     * Keeps the rules text so a recreated view shows it again without a new request.
     */
    open inner class ShowRulesCommand(val rules: String) : ViewCommand<CommentRulesFragmentView>("showRules", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: ru.fenroria.news.lib.comments.presentation.view.CommentRulesFragmentView) {
            view.showRules(rules)
        }
    }
    override fun showRules(rules: String) {
        val command = ShowRulesCommand(rules)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRules(rules)
        }

        viewCommands.afterApply(command)
    }

}
