/*
 * Declares the commands a presenter sends to the digest screen. Each command carries a Moxy state
 * strategy, which decides whether it is kept and replayed to a view that attaches later or
 * delivered only once.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.ItemListHolder
import unnamed.MenuCache

/**
 * Methods without their own annotation, showLoadingLabel and setOverflowMenuData, fall back to
 * this strategy: only the latest call of each is kept.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DigestFragmentView : MvpView {

    /**
     * showError, showData and showLoading share the tag lifeCycle, so only the most recent of the
     * three survives; showLoading followed by showData leaves just showData to replay.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showError(error: Throwable)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showData(data: ItemListHolder)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showLoading()

    /**
     * One-shot: delivered once, either to the views attached now or to the next view that
     * attaches, and then dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorLabel(error: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideErrorLabel()

    fun showLoadingLabel(show: Boolean)

    fun setOverflowMenuData(menuData: MenuCache)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOverflowMenu(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMigrationDialog(viewType: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToVideo()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToGallery()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToStories()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToYoutubeVideo(videoUrl: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSearchTitle(search: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTTT()
}
