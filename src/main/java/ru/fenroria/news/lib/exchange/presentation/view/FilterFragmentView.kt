/*
 * Defines a screen that only receives a list to show, with the latest list kept for views that
 * attach later.
 */
package ru.fenroria.news.lib.exchange.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface FilterFragmentView : MvpView {

    fun showData(data: List<Any>)
}
