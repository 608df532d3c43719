/*
 * Links HistoryPagerFragment to its Moxy presenter. Its one field descriptor asks the fragment's
 * providePagerFragmentPresenter method for a new presenter, and bind later writes the presenter
 * Moxy hands back into the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.HistoryPagerFragmentPresenter

class `HistoryPagerFragment$$PresentersBinder` : PresenterBinder<HistoryPagerFragment>() {

    inner class PagerPresenterField : PresenterField<HistoryPagerFragment>(
        "presenter", null, HistoryPagerFragmentPresenter::class.java
    ) {

        override fun bind(businessLogicFrame: HistoryPagerFragment, moxyPresenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter is not a
            // HistoryPagerFragmentPresenter, the class this field declares.
            businessLogicFrame.presenter = moxyPresenter as HistoryPagerFragmentPresenter
        }

        override fun providePresenter(businessLogicFrame: HistoryPagerFragment): MvpPresenter<*> {
            return businessLogicFrame.providePagerFragmentPresenter()
        }
    }

    /**
     * Returns a new list with one field, so exactly one presenter is bound to the fragment.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryPagerFragment>> {
        return mutableListOf<PresenterField<in HistoryPagerFragment>>(PagerPresenterField())
    }
}
