/*
 * Declares the stories container view; only goBack is one-execution, while the page, start index,
 * read-button text and dates keep their latest call for reattached views.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.NewsStat

@StateStrategyType(AddToEndSingleStrategy::class)
interface StoriesContainerFragmentView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
    fun showPage(pagerPosition: Int)
    fun startStories(startIndex: Int)
    fun showButtonRead(buttonReadText: String)
    fun showDate(dates: List<NewsStat>, dateIndex: Int)
}
