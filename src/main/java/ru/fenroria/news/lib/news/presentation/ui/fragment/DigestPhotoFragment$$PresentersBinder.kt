/*
 * Tells Moxy how to create and attach the fragment's single presenter: getPresenterFields returns
 * one binding, whose providePresenter asks the fragment to build the presenter and whose bind
 * stores that instance back into the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.DigestPhotoFragmentPresenter

class `DigestPhotoFragment$$PresentersBinder` : PresenterBinder<DigestPhotoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in DigestPhotoFragment>> {
        val result: MutableList<PresenterField<in DigestPhotoFragment>> = ArrayList(1)
        result.add(PresenterFieldBinding())
        return result
    }

    inner class PresenterFieldBinding : PresenterField<DigestPhotoFragment>("presenter", null, DigestPhotoFragmentPresenter::class.java) {
        override fun bind(fragment: DigestPhotoFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another type arrives; providePresenter always
            // supplies this type.
            fragment.presenter = presenter as DigestPhotoFragmentPresenter
        }

        override fun providePresenter(fragment: DigestPhotoFragment): MvpPresenter<*> = fragment.provideGalleryFragmentPresenter()
    }

}
