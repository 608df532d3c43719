/*
 * Supplies Moxy with a new DigestPhotoFragmentView$$State, which keeps
 * DigestPhotoFragmentPresenter's view commands and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`DigestPhotoFragmentView$$State`

class `DigestPhotoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `DigestPhotoFragmentView$$State`()
}
