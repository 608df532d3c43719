/*
 * Gives the weather pager presenter a WeatherFragmentView$$State as its view state, a new instance
 * on each request.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.weather.presentation.view.`WeatherFragmentView$$State`

class `WeatherPagerFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `WeatherFragmentView$$State`()
}
