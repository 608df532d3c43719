/*
 * Declares the commands a presenter sends to the news details screen, each tagged with the Moxy
 * strategy that decides whether the view state keeps it for a view that attaches later. Skip
 * commands are never kept, one-execution commands are kept only until some view has run them, and
 * single commands keep only their newest call, so a recreated view gets the current state.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This is the default for each method without its own annotation, here
 * changeCommentButtonAppearance, showBottomLoading, setFavoriteIcon and showLoadingLabel.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsDetailsFragmentView : MvpView {

    /**
     * It is never recorded, so a URL request made while no view is attached is dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openURL(url: String)

    @StateStrategyType(SkipStrategy::class)
    fun callUp(phoneNumber: String)

    /**
     * The list is held until one view has applied it, so the next attach gets it but later
     * attaches do not.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setList(items: List<@JvmSuppressWildcards Any>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMatureDialog(showFlag: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun addDataToBottom(items: List<Any>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressBar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollTopClick(scrollTop: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun countComments(unreadCount: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun changeSharedElement(fromPosition: Int, toPosition: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToGallery()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun incrementVotes(id: Long, isUp: Boolean)

    fun changeCommentButtonAppearance(scrollUp: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentButton(isVisible: Boolean, number: Long? = null)

    fun showBottomLoading(isBottomLoadingVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun removeData(fromPosition: Int, itemCount: Int, isFullList: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTestResult(result: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollToPosition(position: Int)

    /**
     * Show and hide share this tag, so each replaces the other and only the latest is replayed.
     */
    @StateStrategyType(tag = "broadcastLabel", value = AddToEndSingleTagStrategy::class)
    fun hideBroadcastLabel()

    @StateStrategyType(tag = "broadcastLabel", value = AddToEndSingleTagStrategy::class)
    fun showBroadcastLabel(position: Int)

    fun setFavoriteIcon(isFavorite: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun shareNews(url: String)

    /**
     * The four lifeCycle methods replace each other, so replay restores only the newest screen
     * state.
     */
    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
    fun showLongread(text: String)

    fun showLoadingLabel(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onUserPollImagesFailed()

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
    fun showError(error: Throwable)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
    fun showNews(items: List<Any>)

    @StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
    fun showLoading()
}
