/*
 * Lets Moxy create and inject the fragment's presenter. The single field descriptor names the
 * "presenter" property and its class, and Moxy asks this descriptor for a new presenter and later
 * for the assignment.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder with a single field: builds the presenter through providePresenter and stores it into
 * target.presenter.
 */
class `NewsConfigureWidgetFragment$$PresentersBinder` : PresenterBinder<NewsConfigureWidgetFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in NewsConfigureWidgetFragment>> =
        mutableListOf(PresenterFieldBinder())

    inner class PresenterFieldBinder : PresenterField<NewsConfigureWidgetFragment>(
        "presenter",
        null,
        NewsConfigureWidgetFragmentPresenter::class.java
    ) {
        override fun bind(target: NewsConfigureWidgetFragment, presenter: MvpPresenter<*>) {
            // The cast expects the object made by providePresenter; any other type throws
            // ClassCastException.
            target.presenter = presenter as NewsConfigureWidgetFragmentPresenter
        }

        // Defers to the fragment's @ProvidePresenter method, so its arguments and repository must
        // already be set, as onCreate ensures.
        override fun providePresenter(delegateTarget: NewsConfigureWidgetFragment): MvpPresenter<*> =
            delegateTarget.providePresenter()
    }
}
