/*
 * Supplies Moxy with the view state for the news widget configuration presenter, a new
 * NewsConfigureWidgetFragmentView$$State on each call.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NewsConfigureWidgetFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `NewsConfigureWidgetFragmentView$$State`()
}
