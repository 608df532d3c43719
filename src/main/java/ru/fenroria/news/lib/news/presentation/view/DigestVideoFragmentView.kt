/*
 * Declares the video screen's commands: setVideos keeps its latest call for views that attach
 * later, and goBack is delivered once.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.DayBundleParameter

@StateStrategyType(AddToEndSingleStrategy::class)
interface DigestVideoFragmentView : MvpView {

    @StateStrategyType(AddToEndSingleTagStrategy::class)
    fun setVideos(dayBundleParameter: DayBundleParameter)

    /**
     * Not replayed once it has reached a view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
}
