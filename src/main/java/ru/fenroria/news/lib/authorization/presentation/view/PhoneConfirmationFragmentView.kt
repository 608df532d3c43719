/*
 * Declares the display calls for the phone-confirmation screen. Loading, success and the number
 * keep their latest call for replay, while general and empty-code errors are delivered once.
 */
package ru.fenroria.news.lib.authorization.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PhoneConfirmationFragmentView : MvpView {

    fun showLoading(loading: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(throwable: Throwable)

    fun showSuccessConfirmation()

    fun setNumber(number: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showEmptyCodeFieldError()

}
