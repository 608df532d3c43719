/*
 * Declares what the bottom-bar screen shows. By default only the latest call of each command is
 * kept for replay, while clearPushId and setAnimationFlag run once and are then dropped.
 */
package ru.fenroria.news.navigation.presentation.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BottomBarNavigationView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearPushId()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnimationFlag(isEnabled: Boolean)

    fun showTab(position: Int)

    fun showAnswerComments(position: Int)
}
