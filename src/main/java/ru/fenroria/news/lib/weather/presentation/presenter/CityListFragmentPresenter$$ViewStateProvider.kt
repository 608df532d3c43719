/*
 * Supplies Moxy with a new CityListFragmentView$$State each time the city list presenter asks for
 * its view state.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.weather.presentation.view.`CityListFragmentView$$State`

class `CityListFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `CityListFragmentView$$State`()
}
