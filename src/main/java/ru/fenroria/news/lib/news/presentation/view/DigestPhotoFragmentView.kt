/*
 * Declares the photo screen's commands. Methods without their own annotation keep only their
 * latest call for replay, while goBack is delivered once.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.PhotoBundle
import unnamed.PhotoInfo

@StateStrategyType(AddToEndSingleStrategy::class)
interface DigestPhotoFragmentView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()

    /**
     * The latest PhotoInfo, page and photo bundle are each kept separately, so a new view gets all
     * three back.
     */
    fun updateInformation(information: PhotoInfo)

    fun showPage(page: Int)

    fun setPhotos(photos: PhotoBundle)

    fun updateElementsVisibility(visible: Boolean)

    fun toggleSystemUI()
    fun hideSystemUI()
}
