/*
 * Binds the fragment's presenter field for Moxy through one PresenterField entry. When Moxy needs
 * a presenter, the field's providePresenter asks the fragment to build it, and bind then writes
 * the result into the fragment's presenter property.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.NewsWidgetSettingsFragmentPresenter

/**
 * Helper for injecting presenters in
 * [NewsWidgetSettingsFragment].
 */
class `NewsWidgetSettingsFragment$$PresentersBinder` : PresenterBinder<NewsWidgetSettingsFragment>() {

    /**
     * Presenter field for [NewsWidgetSettingsFragmentPresenter].
     */
    inner class PresenterBinding : PresenterField<NewsWidgetSettingsFragment>(
            "presenter", null, NewsWidgetSettingsFragmentPresenter::class.java) {

        override fun bind(target: NewsWidgetSettingsFragment?, presenter: MvpPresenter<*>?) {
            // Throws if target is null or the presenter is not a
            // NewsWidgetSettingsFragmentPresenter.
            target!!.presenter = presenter as NewsWidgetSettingsFragmentPresenter
        }

        override fun providePresenter(target: NewsWidgetSettingsFragment?): MvpPresenter<*> {
            // Delegates to the fragment's factory, so the fragment's router and repository must
            // already be injected when this runs.
            return target!!.providePresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<in NewsWidgetSettingsFragment>> {
        // Capacity 1 matches the single binding added below.
        val list = ArrayList<PresenterField<in NewsWidgetSettingsFragment>>(1)
        list.add(PresenterBinding())
        return list
    }

}
