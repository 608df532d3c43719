/*
 * Declares the city list screen's view contract and, through Moxy StateStrategyType annotations,
 * how each call is kept for replay to a view that attaches later.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.CityQueryResult
import unnamed.WeatherSnapshot

/**
 * This interface default, AddToEndSingleStrategy, covers showQueryError, showQueryResult and
 * setEditMode, so each of them keeps only its own latest call.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CityListFragmentView : MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showData(data: WeatherSnapshot)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showError(error: Throwable)

    fun showQueryError(queryError: Throwable)
    fun showQueryResult(queryResult: CityQueryResult)

    fun setEditMode(editMode: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun collapseSearch()

    /**
     * showSearch and showCities share the screen tag, so the later of the two replaces the earlier
     * in the replay queue.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "screen")
    fun showSearch()


    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "screen")
    fun showCities()
}
