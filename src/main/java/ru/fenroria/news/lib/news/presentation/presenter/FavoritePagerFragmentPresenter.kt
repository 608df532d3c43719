/*
 * Pages through favorite news ids, starting at initialPosition within initialList, and loads
 * further pages by mapping favorite items to their ids.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.news.presentation.view.NewsPagerView
import unnamed.GetFavoriteInteractor
import unnamed.Router

@InjectViewState
open class FavoritePagerFragmentPresenter(
        initialPosition: Int,
        initialList: List<Long>,
        getFavoriteInteractor: GetFavoriteInteractor,
        router: Router)
    : AbstractPagerPresenter<NewsPagerView>(initialPosition, router, initialList, { skip, take ->
        getFavoriteInteractor.load(skip, take).map { list -> list.map { it.id } }
    })
