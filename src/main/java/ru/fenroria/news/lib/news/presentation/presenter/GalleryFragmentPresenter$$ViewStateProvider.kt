/*
 * Gives Moxy a new GalleryFragmentView$$State, which stores the gallery presenter's view commands
 * and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`GalleryFragmentView$$State`

class `GalleryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `GalleryFragmentView$$State`()
}
