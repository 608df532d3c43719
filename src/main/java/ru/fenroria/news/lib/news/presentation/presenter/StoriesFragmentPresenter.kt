/*
 * Shows one story loaded by id and tracks the slide currently on screen. The view sets
 * currentPosition, which selects the slide whose text and status drive the read button and status
 * indicator. Before loading finishes, currentStories is null, so the button is hidden and the
 * status is empty. Status sends go through the interactor with results and errors ignored. All
 * three disposables are disposed in onDestroy.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState

import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.StoriesFragmentView

import unnamed.Disposable
import unnamed.GetStoriesInteractor
import unnamed.NewsStat

@InjectViewState
class StoriesFragmentPresenter(private val getStoriesInteractor: GetStoriesInteractor) :
    BasePresenter<StoriesFragmentView>() {

    private var storiesDisposable: Disposable? = null
    private var statusDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null
    private var currentPosition = 0
    private var storiesId: Long? = null

    private var currentStories: NewsStat? = null
    private var status: String = "none"

    fun loadStories(storiesId: Long) {
        this.storiesId = storiesId
        loadDisposable = getStoriesInteractor.loadStory(storiesId)
            .subscribe({
                currentStories = it
                viewState?.showStories(it)
                // Runs after currentStories is stored so the button matches the loaded slide at
                // currentPosition.
                updateButtonRead()
            }, LogStoriesErrorConsumer)
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        storiesDisposable?.dispose()
        statusDisposable?.dispose()
        super.onDestroy()
    }

    fun sendStatus(criteriasID: Long, status: String) {
        // An id of 0 sends nothing.
        if (criteriasID == 0L) return
        // Disposes any earlier send so only the latest status request stays active.
        statusDisposable?.dispose()

        statusDisposable = getStoriesInteractor.sendStatus(criteriasID, status)
            .subscribe(IgnoreBooleanConsumer, IgnoreErrorConsumer)
    }


    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun updateButtonRead() {
        // A position beyond the slide list gives "" and hides the button.
        val buttonRead = currentStories?.stories?.getOrNull(currentPosition)?.text ?: ""
        if (buttonRead.isNotEmpty()) {
            viewState.showButtonRead(buttonRead)
        } else {
            viewState.hideButtonRead()
        }
    }

    fun updateStatusSmile() {
        // A missing story or slide passes "" to the view.
        val status = currentStories?.stories?.getOrNull(currentPosition)?.status ?: ""
        viewState.showStatusSmile(status)
    }
}
