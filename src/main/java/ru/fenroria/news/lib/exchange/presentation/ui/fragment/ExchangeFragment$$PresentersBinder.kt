/*
 * Binds ExchangeFragment's presenter for Moxy: it declares a single field tagged "presenter" of
 * class ExchangeFragmentPresenter, gets new instances from the fragment's providePresenter, and
 * stores the presenter Moxy hands back in target.presenter.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.exchange.presentation.presenter.ExchangeFragmentPresenter

class `ExchangeFragment$$PresentersBinder` : PresenterBinder<ExchangeFragment>() {

    inner class PresenterFieldBinding : PresenterField<ExchangeFragment>("presenter", null, ExchangeFragmentPresenter::class.java) {
        override fun bind(target: ExchangeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ExchangeFragmentPresenter
        }

        override fun providePresenter(delegateTarget: ExchangeFragment): MvpPresenter<*> = delegateTarget.providePresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ExchangeFragment>> =
        arrayListOf(PresenterFieldBinding())
}
