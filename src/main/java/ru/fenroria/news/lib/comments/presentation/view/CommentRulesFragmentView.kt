/*
 * Declares the rules screen's view calls, all under AddToEndSingleTagStrategy with the
 * interface-level tag "lifeCycle".
 */
package ru.fenroria.news.lib.comments.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
interface CommentRulesFragmentView: MvpView {
    fun showError(t: Throwable)
    fun showLoading(show: Boolean)
    fun showRules(rules: String)
}
