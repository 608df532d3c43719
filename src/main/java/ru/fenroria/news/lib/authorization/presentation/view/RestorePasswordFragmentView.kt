/*
 * Declares what the password-restore screen can be told to show: progress and the sent-email
 * dialog stay in the view state, while errors and field messages are one-shot commands.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Unannotated methods keep only their latest call and replay it to each newly attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RestorePasswordFragmentView : MvpView {

    fun showLoading(isLoading: Boolean)

    /**
     * Run once and not kept, so a recreated screen does not show the same error again.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(error: Throwable)

    /**
     * Kept as the latest call, so the dialog comes back after the view is recreated.
     */
    fun showEmailSentDialog(email: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showWrongNumberFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showIncorrectUsernameFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyUsernameFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSomethingWentWrong()

}
