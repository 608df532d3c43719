/*
 * Declares the display calls a presenter makes on the password-change screen. Loading, success and
 * the number default to keeping only their latest call, and each error call is one-time.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChangePasswordFragmentView : MvpView {


    fun showLoading(loading: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showShortPasswordFieldError()

    fun showSuccessPasswordChange()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyPasswordFieldError()

    /**
     * Falls under the interface default, so the number is restored on a reattached view.
     */
    fun setNumber(number: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyCodeFieldError()

}
