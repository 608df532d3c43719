/*
 * Fetches a video bundle once, when the first view attaches, keeps it in videos and passes it to
 * the view state; the subscription is handed to addToComposite. Back presses become a goBack
 * command on the view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState

import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.VideoFragmentView

import unnamed.GetVideoBundleInteractor
import unnamed.VideoBundle

@InjectViewState
class VideoFragmentPresenter(private val getVideoBundleInteractor: GetVideoBundleInteractor) :
    BasePresenter<VideoFragmentView>() {

    private var videos: VideoBundle? = null

    private fun loadGallery() {
        addToComposite(
            getVideoBundleInteractor.execute().subscribe(
                {
                    videos = it
                    viewState.setVideos(videos!!)
                }, {
                    // errors are ignored
                }
            )
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadGallery()
    }

    /**
     * Returning true reports the back press as handled.
     */
    fun onBackPressed(): Boolean {
        viewState.goBack()
        return true
    }
}
