/*
 * Tells Moxy how to supply and attach the presenter of HistoryFragment. The single PresenterField
 * builds it through provideHistoryFragmentPresenter and stores it into the fragment's overriding
 * presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.news.presentation.presenter.HistoryFragmentPresenter

class `HistoryFragment$$PresentersBinder` : PresenterBinder<HistoryFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryFragment>> = mutableListOf(HistoryPresenterField())

    inner class HistoryPresenterField : PresenterField<HistoryFragment>(
        "presenter", null, HistoryFragmentPresenter::class.java) {
        override fun bind(fragment: HistoryFragment, presenter: MvpPresenter<*>?) {
            (fragment as HistoryFragment).presenter = presenter as HistoryFragmentPresenter
        }

        override fun providePresenter(fragment: HistoryFragment): MvpPresenter<*>? = fragment.provideHistoryFragmentPresenter()
    }
}
