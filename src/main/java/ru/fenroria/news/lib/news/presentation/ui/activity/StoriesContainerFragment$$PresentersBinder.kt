/*
 * Moxy presenter binder for StoriesContainerFragment that declares one presenter field. Moxy
 * obtains the presenter through providePresenter, which calls the fragment's
 * provideGalleryFragmentPresenter, then passes it to bind, which stores it in the fragment's
 * presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.StoriesContainerFragmentPresenter

class `StoriesContainerFragment$$PresentersBinder` :
    PresenterBinder<StoriesContainerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in StoriesContainerFragment>> {
        return mutableListOf(
            StoriesContainerPresenterField()
        )
    }

    inner class StoriesContainerPresenterField :
        PresenterField<StoriesContainerFragment>(
            "presenter",
            null,
            StoriesContainerFragmentPresenter::class.java
        ) {

        override fun bind(
            target: StoriesContainerFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy passes a presenter of another class.
            target.presenter = presenter as StoriesContainerFragmentPresenter
        }

        override fun providePresenter(
            delegateTarget: StoriesContainerFragment
        ): MvpPresenter<*> {
            return delegateTarget.provideGalleryFragmentPresenter()
        }
    }
}
