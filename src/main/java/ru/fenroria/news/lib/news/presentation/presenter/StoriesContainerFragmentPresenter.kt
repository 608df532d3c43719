/*
 * Drives the stories pager container: it loads the story list, keeps it in stories and moves
 * between pages. Paging past the last page, or a load failure, closes the screen. On attach it
 * reads the interactor's storiesState to label the read button for the current story's current
 * slide. startStoriesAt delays the start by 700 ms.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.StoriesContainerFragmentView

import unnamed.AndroidSchedulers
import unnamed.Consumer
import unnamed.GetStoriesInteractor
import unnamed.NewsStat
import unnamed.Schedulers
import unnamed.Single

@InjectViewState
class StoriesContainerFragmentPresenter(private val getStoriesInteractor: GetStoriesInteractor) :
    BasePresenter<StoriesContainerFragmentView>() {

    var stories: List<NewsStat>? = null

    override fun attachView(view: StoriesContainerFragmentView) {
        super.attachView(view)
        // The current story is taken by currentPosition and its slidePosition is used. If the
        // story is missing or out of range, slide 0 is used.
        val position = getStoriesInteractor.storiesState().stories()
            .getOrNull(getStoriesInteractor.storiesState().currentPosition())
            ?.slidePosition ?: 0
        // Uses that slide's text. A missing slide or empty text falls back to the fixed default
        // label.
        val buttonRead = getStoriesInteractor.storiesState().stories()
            .getOrNull(getStoriesInteractor.storiesState().currentPosition())
            ?.stories
            ?.getOrNull(position)
            ?.text
            ?.takeIf { it.isNotEmpty() } ?: "Подробнее"
        viewState.showButtonRead(buttonRead)
    }


    fun goBack(): Boolean {
        viewState.goBack()
        return true
    }

    /**
     * Returns the first slide's image, or "" when the story or its slides are missing.
     */
    fun getCurrentStoryTitle(): String {
        val position = getStoriesInteractor.storiesState().currentPosition()
        return getStoriesInteractor.storiesState().stories()
            .getOrNull(position)
            ?.stories
            ?.firstOrNull()
            ?.imageUrl ?: ""
    }

    fun loadStories() {
        val disposable = getStoriesInteractor.loadStories()
            .subscribe({
                // Paging relies on this field: while it is null, showNextPage goes back and
                // showPreviousPage does nothing.
                stories = it.stories()
                viewState?.showDate(it.stories(), it.currentPosition())
            }, {
                goBack()
            })

        addToComposite(disposable)
    }

    fun showNextPage(currentItemPager: Int?) {
        var current = currentItemPager ?: 0
        // Pre-increments, then compares with the size. With 3 stories, page 1 becomes 2 and is
        // shown, while page 2 becomes 3, which equals the size and goes back.
        if (stories != null && stories?.size != ++current) {
            viewState?.showPage(current)
        } else {
            goBack()
        }
    }

    fun showPreviousPage(currentItemPager: Int?) {
        var current = currentItemPager ?: 0
        // Pre-decrements, so on page 0 the result is -1 and nothing happens.
        if (stories != null && --current >= 0) {
            viewState?.showPage(current)
        }
    }

    fun startStoriesAt(currentItem: Int?) {
        val current = currentItem ?: 0
        // Emits after 700 ms on the computation scheduler, then starts the stories on the main
        // thread at the given index. Errors are ignored.
        val subscribe = Single.just(current)
            .delay(700, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                viewState.startStories(current)
            }, IgnoreErrorConsumer)
        addToComposite(subscribe)
    }

}
