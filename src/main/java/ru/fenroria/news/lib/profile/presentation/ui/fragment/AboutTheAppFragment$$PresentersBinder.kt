package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.AboutTheAppFragmentPresenter

/**
 * Puts the fragment's presenter into its field "presenter" (default tag), made by the fragment's providePresenter.
 */
class `AboutTheAppFragment$$PresentersBinder` : PresenterBinder<AboutTheAppFragment>() {

    override fun getPresenterFields(): List<PresenterField<in AboutTheAppFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<AboutTheAppFragment>("presenter", null, AboutTheAppFragmentPresenter::class.java) {
        override fun bind(target: AboutTheAppFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AboutTheAppFragmentPresenter
        }

        override fun providePresenter(delegated: AboutTheAppFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
