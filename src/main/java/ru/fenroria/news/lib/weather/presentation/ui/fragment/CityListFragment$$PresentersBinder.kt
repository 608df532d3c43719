/*
 * Connects CityListFragment's presenter field to Moxy. getPresenterFields lists one field binding,
 * through which the fragment's provideWeatherFragmentPresenter creates the presenter and bind then
 * stores it in the fragment.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.weather.presentation.presenter.CityListFragmentPresenter

class `CityListFragment$$PresentersBinder` : PresenterBinder<CityListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CityListFragment>> {
        val presenters = arrayListOf<PresenterField<in CityListFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<CityListFragment>("presenter", null, CityListFragmentPresenter::class.java) {

        override fun bind(target: CityListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CityListFragmentPresenter
        }

        override fun providePresenter(delegateTarget: CityListFragment?): MvpPresenter<*> {
            // The !! needs Moxy to pass the fragment here; a null target throws
            // NullPointerException.
            return delegateTarget!!.provideWeatherFragmentPresenter()
        }
    }
}
