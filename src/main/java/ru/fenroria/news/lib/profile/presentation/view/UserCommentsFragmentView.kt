/*
 * Declares the comments list view. showBottomLoading takes the interface default
 * AddToEndSingleStrategy and keeps only its latest state, while both list updates are delivered
 * once under OneExecutionStateStrategy.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface UserCommentsFragmentView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun replaceComments(comments: List<*>)

    fun showBottomLoading(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun addCommentsToBottom(comments: List<*>)

}
