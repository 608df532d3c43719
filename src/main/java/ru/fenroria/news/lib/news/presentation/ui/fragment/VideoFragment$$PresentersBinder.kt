/*
 * Connects VideoFragment to Moxy's presenter machinery. The binder reports one presenter field:
 * Moxy asks the fragment's provideVideoFragmentPresenter for a new VideoFragmentPresenter, then
 * writes the presenter it keeps into the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.VideoFragmentPresenter

class `VideoFragment$$PresentersBinder` : PresenterBinder<VideoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in VideoFragment>> {
        val presenters = ArrayList<PresenterField<in VideoFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<VideoFragment>(
        "presenter",
        null,
        VideoFragmentPresenter::class.java
    ) {
        override fun bind(target: VideoFragment, presenter: MvpPresenter<*>) {
            // The cast matches the VideoFragmentPresenter class declared for this field.
            target.presenter = presenter as VideoFragmentPresenter
        }

        override fun providePresenter(target: VideoFragment): MvpPresenter<*> =
            target.provideVideoFragmentPresenter()
    }
}
