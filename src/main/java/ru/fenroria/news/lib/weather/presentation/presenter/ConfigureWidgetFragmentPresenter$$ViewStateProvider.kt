/*
 * Supplies Moxy with a new ConfigureWidgetFragmentView$$State each time the configure widget
 * presenter in this package needs a view state.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.weather.presentation.view.`ConfigureWidgetFragmentView$$State`

class `ConfigureWidgetFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `ConfigureWidgetFragmentView$$State`()
}
