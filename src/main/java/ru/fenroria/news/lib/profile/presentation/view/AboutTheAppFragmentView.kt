/*
 * Declares the about-the-app screen's loading, legal-info and error calls, all queued with
 * AddToEndSingleTagStrategy under the shared tag "lifeCycle".
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.Item

@StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
interface AboutTheAppFragmentView : MvpView {

    fun showLoading()
    fun showLegalInfoData(legalInfoData: Item)
    fun showError(error: Throwable)

}
