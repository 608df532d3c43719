/*
 * Declares the display calls for the registration screen. Seven error calls, field and general,
 * are one-time, while loading and the success call keep their latest invocation for views that
 * attach later.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationFragmentView : MvpView {

    fun showLoading(loading: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)

    /**
     * fn is passed through unchanged and, as the latest success call, is replayed with the same
     * value.
     */
    fun showSuccessRegistration(fn: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showWrongNumberFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showWrongNicknameError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyPassFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyNicknameFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showShortPassFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPassDontMatchFieldError()

}
