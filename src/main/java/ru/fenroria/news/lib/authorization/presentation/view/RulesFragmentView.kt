package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method keeps only its latest call, so a reattached view shows the rules or the error label again.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RulesFragmentView : MvpView {

    fun showLoading(isLoading: Boolean)

    fun showError(error: Throwable)

    fun showRules(rules: String)

}
