/*
 * Connects DigestFragment to Moxy. getPresenterFields returns one field description. Its
 * providePresenter asks the fragment to build the presenter, and its bind stores the presenter
 * Moxy hands over in the fragment's presenter field.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.DigestFragmentPresenter

// Moxy locates this binder by the "$$PresentersBinder" class name suffix
class `DigestFragment$$PresentersBinder` : PresenterBinder<DigestFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in DigestFragment>> =
            mutableListOf<PresenterField<in DigestFragment>>().apply { add(PresenterFieldBinding()) }

    inner class PresenterFieldBinding : PresenterField<DigestFragment>(
            "presenter", null, DigestFragmentPresenter::class.java) {

        override fun bind(target: DigestFragment, presenter: MvpPresenter<*>?) {
            // The cast matches the class given to PresenterField; a presenter of any other type
            // throws ClassCastException here.
            target.presenter = presenter as DigestFragmentPresenter
        }

        override fun providePresenter(target: DigestFragment): MvpPresenter<*> =
            target.provideDigestFragmentPresenter()
    }
}
