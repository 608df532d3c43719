/*
 * Binds ConfigureWidgetFragment's presenter field for Moxy. One field binding is listed, and its
 * providePresenter lets the fragment build the presenter. bind then casts what Moxy hands back to
 * ConfigureWidgetFragmentPresenter and stores it in the fragment.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.weather.presentation.presenter.ConfigureWidgetFragmentPresenter

class `ConfigureWidgetFragment$$PresentersBinder` : PresenterBinder<ConfigureWidgetFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ConfigureWidgetFragment>> {
        val presentersList: MutableList<PresenterField<in ConfigureWidgetFragment>> = ArrayList(1)
        presentersList.add(PresenterFieldBinding())
        return presentersList
    }

    inner class PresenterFieldBinding : PresenterField<ConfigureWidgetFragment>("presenter", null, ConfigureWidgetFragmentPresenter::class.java){
        /**
         * A presenter of any other class fails here with ClassCastException, so the class named in
         * the field must match this cast.
         */
        override fun bind(target: ConfigureWidgetFragment, presenter: MvpPresenter<*>)                           { target.presenter = presenter as ConfigureWidgetFragmentPresenter }
        override fun providePresenter(delegateView: ConfigureWidgetFragment): MvpPresenter<*> { return delegateView.providePresenter() }
    }
}
