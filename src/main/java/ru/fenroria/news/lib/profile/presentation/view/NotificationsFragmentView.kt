/*
 * Declares the notifications screen's calls. The list replacement runs once. The loading and empty
 * flags share the "lifeCycle" tag but use different strategies, so only the loading call replaces
 * commands by tag.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NotificationsFragmentView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun replaceNotifications(list: List<Any>)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
    fun showLoading(show: Boolean)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleStrategy::class)
    fun showEmpty(show: Boolean)

}
