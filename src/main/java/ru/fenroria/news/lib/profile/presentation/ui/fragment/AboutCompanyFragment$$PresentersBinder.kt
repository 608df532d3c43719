package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.AboutCompanyFragmentPresenter

/**
 * Puts the fragment's presenter into its field "presenter" (default tag), made by the fragment's providePresenter.
 */
class `AboutCompanyFragment$$PresentersBinder` : PresenterBinder<AboutCompanyFragment>() {

    override fun getPresenterFields(): List<PresenterField<in AboutCompanyFragment>> = listOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<AboutCompanyFragment>("presenter", null, AboutCompanyFragmentPresenter::class.java) {
        override fun bind(target: AboutCompanyFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AboutCompanyFragmentPresenter
        }

        override fun providePresenter(delegated: AboutCompanyFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
