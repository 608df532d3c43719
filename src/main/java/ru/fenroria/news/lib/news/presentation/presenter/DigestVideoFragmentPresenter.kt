/*
 * Loads one video bundle when the view first attaches and passes it to the view. Back presses are
 * handed to the view's goBack and always return true, so the caller treats them as consumed.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.DigestVideoFragmentView
import unnamed.DayBundleParameter
import unnamed.VideoInteractor

@InjectViewState
class DigestVideoFragmentPresenter(private val getVideoBundleInteractor: VideoInteractor) : BasePresenter<DigestVideoFragmentView>() {

    private var videoBundle: DayBundleParameter? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadGallery()
    }


    private fun loadGallery() {

        addToComposite(getVideoBundleInteractor.execute().subscribe({
            videoBundle = it
            viewState.setVideos(videoBundle!!)

        }, {}))
    }

    fun handleBack() :Boolean {
        viewState.goBack()
        return true
    }

}
