/*
 * Ties WeatherPagerFragment's presenter field to Moxy. getPresenterFields returns the single
 * binder, which Moxy uses to have the fragment create the presenter and then to write it into the
 * fragment's field through bind. The list is built anew on each call.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.weather.presentation.presenter.WeatherPagerFragmentPresenter

class `WeatherPagerFragment$$PresentersBinder`:PresenterBinder<WeatherPagerFragment>() {
    inner class PresenterFieldBinder:PresenterField<WeatherPagerFragment>("presenter",null, WeatherPagerFragmentPresenter::class.java){
        override fun bind(target: WeatherPagerFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the field's declared class, WeatherPagerFragmentPresenter; an
            // object of any other class throws here.
            target.presenter=presenter as WeatherPagerFragmentPresenter
        }

        override fun providePresenter(target: WeatherPagerFragment): MvpPresenter<*> {
            // Creation goes through the fragment's @ProvidePresenter method, so the presenter gets
            // the injected dependencies and the intent city.
            return target.provideWeatherFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in WeatherPagerFragment>> {
        val presenterGroup = mutableListOf<PresenterField<in WeatherPagerFragment>>()
        presenterGroup.add(PresenterFieldBinder())
        return presenterGroup
    }
}
