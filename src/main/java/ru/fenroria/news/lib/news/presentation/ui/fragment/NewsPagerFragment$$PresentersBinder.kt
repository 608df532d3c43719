/*
 * Moxy binder for NewsPagerFragment that declares a single presenter field named "presenter", with
 * no tag, of type NewsPagerFragmentPresenter. Moxy calls providePresenter to build the instance
 * through the fragment's providePagerFragmentPresenter, then calls bind to write that instance
 * into the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.NewsPagerFragmentPresenter

class `NewsPagerFragment$$PresentersBinder` : PresenterBinder<NewsPagerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in NewsPagerFragment>> {
        val result = ArrayList<PresenterField<in NewsPagerFragment>>(1)
        result.add(PresenterBinding())
        return result
    }

    inner class PresenterBinding : PresenterField<NewsPagerFragment>(
        "presenter",
        null,
        NewsPagerFragmentPresenter::class.java
    ) {

        override fun bind(target: NewsPagerFragment, presenter: MvpPresenter<*>) {
            // The cast relies on providePresenter having built a NewsPagerFragmentPresenter, which
            // the declared presenter class matches.
            target.presenter = presenter as NewsPagerFragmentPresenter
        }

        override fun providePresenter(delegateTarget: NewsPagerFragment): MvpPresenter<*> {
            return delegateTarget.providePagerFragmentPresenter()
        }
    }

}
