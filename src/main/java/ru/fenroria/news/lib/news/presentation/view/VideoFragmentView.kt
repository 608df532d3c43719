package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.VideoList

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface VideoFragmentView : MvpView {

    /**
     * Each new video list replaces the previous one in the state; how it is replayed is set by
     * AddToEndSingleTagStrategy.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class)
    fun setVideos(videos: VideoList)

    /**
     * goBack runs once on the attached view and is never replayed when a view reattaches.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun goBack()

}
