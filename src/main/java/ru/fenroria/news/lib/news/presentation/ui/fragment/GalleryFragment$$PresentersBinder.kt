/*
 * Tells Moxy how to supply and attach the presenter of GalleryFragment. The single PresenterField
 * gets its instance from the fragment's provideGalleryFragmentPresenter and stores it back into
 * the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.GalleryFragmentPresenter

class `GalleryFragment$$PresentersBinder` : PresenterBinder<GalleryFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in GalleryFragment>> = mutableListOf(GalleryPresenterField())

    inner class GalleryPresenterField : PresenterField<GalleryFragment>(
        "presenter", null, GalleryFragmentPresenter::class.java) {
        override fun bind(fragment: GalleryFragment, presenter: MvpPresenter<*>?) {
            (fragment as GalleryFragment).presenter = presenter as GalleryFragmentPresenter
        }

        override fun providePresenter(fragment: GalleryFragment): MvpPresenter<*>? = fragment.provideGalleryFragmentPresenter()
    }
}
