package ru.fenroria.news.lib.comments.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import unnamed.LifeCycleStateStrategy

/**
 * All three methods share one strategy under the "lifeCycle" tag.
 */
@StateStrategyType(tag = "lifeCycle", value = LifeCycleStateStrategy::class)
interface CommentRulesFragmentView: MvpView {
    fun showError(t: Throwable)
    fun showLoading(show: Boolean)
    fun showRules(rules: String)
}
