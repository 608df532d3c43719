/*
 * Connects RulesFragment to Moxy with one untagged presenter field named "presenter" of type
 * RulesFragmentPresenter. providePresenter hands creation to the fragment's own providePresenter,
 * and bind writes the resulting instance into the fragment's field.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.RulesFragmentPresenter

class `RulesFragment$$PresentersBinder` : PresenterBinder<RulesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RulesFragment>> {
        val presenters = arrayListOf<PresenterField<in RulesFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<RulesFragment>("presenter", null,
                    RulesFragmentPresenter::class.java) {

        override fun bind(target: RulesFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RulesFragmentPresenter
        }

        override fun providePresenter(delegateTarget: RulesFragment?): MvpPresenter<*> {
            // The double-bang throws if Moxy passes a null target.
            return delegateTarget!!.providePresenter()
        }
    }
}
