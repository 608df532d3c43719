/*
 * Declares the answer-comment screen's view calls. The interface-wide AddToEndSingleStrategy
 * applies only to showSendingAnswerProgress, because every other method overrides it with
 * OneExecutionStateStrategy.
 */
package ru.fenroria.news.lib.comments.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.AnswerData

@StateStrategyType(AddToEndSingleStrategy::class)
interface AnswerCommentFragmentView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAnswerData(answerData: AnswerData)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentSentSuccessfully()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyAnswerTextError()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSendingAnswerError(e: Throwable)
    /**
     * Inherits the interface default, so a reattached view receives the latest progress state
     * again.
     */
    fun showSendingAnswerProgress(show: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserNameError()
}
