/*
 * Tells Moxy how to fill the presenter field of WeatherWidgetSettingsFragment. getPresenterFields
 * returns a single PresenterField. Its providePresenter delegates to the fragment's
 * @ProvidePresenter method, and its bind casts the result and stores it into the fragment's
 * presenter property.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.profile.presentation.presenter.WeatherWidgetSettingsFragmentPresenter

class `WeatherWidgetSettingsFragment$$PresentersBinder` : PresenterBinder<WeatherWidgetSettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in WeatherWidgetSettingsFragment>> {
        val presenters = ArrayList<PresenterField<in WeatherWidgetSettingsFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<WeatherWidgetSettingsFragment>("presenter", null, WeatherWidgetSettingsFragmentPresenter::class.java) {
        override fun bind(target: WeatherWidgetSettingsFragment?, presenter: MvpPresenter<*>?) {
            // A null target or a presenter of another type fails here with an exception.
            target!!.presenter = presenter as WeatherWidgetSettingsFragmentPresenter
        }

        override fun providePresenter(target: WeatherWidgetSettingsFragment?): MvpPresenter<*> {
            return target?.providePresenter()!!
        }
    }
}
