package ru.fenroria.news.lib.comments.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.CommentReason

/**
 * Every method uses AddToEndSingleTagStrategy under tag "lifeCycle". How calls are kept and replayed
 * is defined by that strategy.
 */
@StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
interface CommentComplainFragmentView: MvpView {
    fun showComplainEmptyError()
    /**
     * Both showError overloads share the command name "showError".
     */
    fun showError(message: String)
    fun showError(t: Throwable)
    fun showLoading(show: Boolean)
    fun showReasonError(show: Boolean)
    fun showReasons(reasons: List<CommentReason>)
    fun showSuccess()
}
