/*
 * Hands Moxy a fresh BottomBarNavigationView command-queue state for the presenter.
 */
package ru.fenroria.news.navigation.presentation.presentation

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BottomNavigationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `BottomBarNavigationView$$State`()
}
