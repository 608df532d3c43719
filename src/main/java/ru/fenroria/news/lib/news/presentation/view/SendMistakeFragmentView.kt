/*
 * Declares the mistake-report view; every method except showSendingMistakeProgress overrides the
 * default with OneExecutionStateStrategy, so only the progress flag is kept and replayed to
 * reattached views.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.MistakeData

@StateStrategyType(AddToEndSingleStrategy::class)
interface SendMistakeFragmentView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyDescriptionMistake()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessMessage()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSendingMistakeError(sendingMistakeError: Throwable)
    /**
     * Inherits the interface's AddToEndSingleStrategy, so only its latest value is kept.
     */
    fun showSendingMistakeProgress(sendingMistakeProgressShown: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMistakeData(mistakeData: MistakeData)
}
