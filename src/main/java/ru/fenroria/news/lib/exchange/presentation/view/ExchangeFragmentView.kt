/*
 * Declares the commands a presenter sends to the exchange screen and how each is kept for views
 * that attach later: data, loading and error share one tag so only the newest of them is replayed,
 * refreshing keeps its latest value, and the phone dialog and expiry toast run once.
 */
package ru.fenroria.news.lib.exchange.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ExchangeFragmentView : MvpView {

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class) fun showData(data: List<Any>)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class) fun showLoading(value: Boolean)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class) fun showError(th: Throwable)

    fun showRefreshing(value: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class) fun showPhoneDialog(phones: List<String>)

    @StateStrategyType(value = OneExecutionStateStrategy::class) fun showExpiredToast()
}
