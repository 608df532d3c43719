/*
 * Declares the comment-list calls. By default a newer call of the same method replaces the queued
 * one. List edits, scrolls, vote changes, the progress bar and the pop-up instead run once and are
 * not replayed.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CommentListFragmentView : MvpView {

    fun showLoadingLabel(showLoading: Boolean)
    /**
     * This call runs once: after it is applied, the list is not redelivered, so a view attaching
     * later does not get it from this queue.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setList(list: MutableList<Any>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun addDataToBottom(list: List<Any>)
    fun showLoading(showLoading: Boolean)
    fun showBottomLoading(showLoading: Boolean)
    fun showError(error: Throwable)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun removeData(startPosition: Int, size: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollToPosition(position: Int)
    fun scrollTopClick(position: Int)
    fun showStickyHeader(showSticky: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun incrementVotes(commentId: Long, isIncrement: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressBar()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPopUp(isModerator: Boolean)
}
