/*
 * Declares the gallery screen's view calls; by default each is kept as the latest call of its kind
 * and replayed to a view that attaches later.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.PhotoInfo
import unnamed.PhotoList

@StateStrategyType(AddToEndSingleStrategy::class)
interface GalleryFragmentView: MvpView {

    fun setPhotos(photos : PhotoList)

    fun toggleSystemUI()

    fun hideSystemUI()

    fun updateElementsVisibility(visible : Boolean)

    fun showPage(position : Int)

    fun updateInformation(item : PhotoInfo)

    /**
     * Navigation runs once and is not replayed on a later attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
}
