/*
 * Connects FilterFragment to its Moxy presenter: the binder reports a single presenter field,
 * whose providePresenter asks the fragment to build the instance and whose bind stores the result
 * in the fragment's presenter property.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.exchange.presentation.presenter.FilterFragmentPresenter

class `FilterFragment$$PresentersBinder` : PresenterBinder<FilterFragment>() {
    override fun getPresenterFields(): List<PresenterField<in FilterFragment>> = ArrayList<PresenterField<in FilterFragment>>(1)
        .apply { this.add(FilterFragmentPresenterField()) }

    inner class FilterFragmentPresenterField : PresenterField<FilterFragment>(
        "presenter", null, FilterFragmentPresenter::class.java
    ) {
        override fun bind(filterFragment: FilterFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field is registered for the FilterFragmentPresenter
            // class.
            filterFragment.presenter = presenter as FilterFragmentPresenter
        }

        override fun providePresenter(filterFragment: FilterFragment): MvpPresenter<*> =
            filterFragment.providePresenter()
    }
}
