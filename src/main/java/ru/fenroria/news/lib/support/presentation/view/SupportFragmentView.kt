/*
 * Declares the Moxy view contract for a support screen: form setup is kept and replayed to a view
 * that attaches later, while the posted and failed signals fire once.
 */
package ru.fenroria.news.lib.support.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.FeedbackForm

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface SupportFragmentView : MvpView {
    fun initForm(form: FeedbackForm)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onPosted()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onFailed()
}
