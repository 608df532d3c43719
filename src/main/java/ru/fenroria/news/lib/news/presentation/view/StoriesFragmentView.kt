/*
 * Declares the single story view; showStories is overridden to run once, while the read-button
 * methods and showStatusSmile keep their latest call for reattached views.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.NewsStat

@StateStrategyType(AddToEndSingleStrategy::class)
interface StoriesFragmentView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStories(story: NewsStat)
    fun showButtonRead(buttonReadText: String)
    fun hideButtonRead()
    fun showStatusSmile(statusSmile: String)
}
