/*
 * Declares the display calls a presenter makes on the login screen. The interface annotation keeps
 * the latest call of each method for views that attach later, and the method annotations make the
 * three error calls one-time.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthFragmentView : MvpView {

    fun showLoading(loading: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showNicknameFieldError()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPassFieldError()

    fun showSuccessLogin()

}
