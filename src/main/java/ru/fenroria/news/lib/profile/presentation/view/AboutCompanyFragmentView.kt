/*
 * Declares the calls a presenter makes on the company screen. The interface-level annotation gives
 * each call AddToEndSingleTagStrategy with the tag "lifeCycle".
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.Item

@StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
interface AboutCompanyFragmentView : MvpView {

    fun showLoading()
    fun showCompanyData(companyData: Item)
    fun showError(error: Throwable)
    fun openPdfLink(link: String)

}
