/*
 * Declares the weather screen's view contract and how Moxy keeps each call for replay. Every
 * method carries its own strategy annotation, so the interface default applies to none of them.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.WeatherSnapshot

@StateStrategyType(AddToEndSingleStrategy::class)
interface WeatherFragmentView : MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingLabel()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showData(snapshot: WeatherSnapshot)

    /**
     * One-shot, unlike showData, so an update already delivered to a view is not replayed after
     * recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateData(data: WeatherSnapshot)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showError(error: Throwable)

}
