/*
 * Lets Moxy bind AuthFragment's one presenter field. The field descriptor is keyed "presenter"
 * with type AuthFragmentPresenter. Moxy creates the presenter through the fragment's
 * providePresenter, and the created instance is then written back into the fragment's presenter
 * property.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.AuthFragmentPresenter

class `AuthFragment$$PresentersBinder` : PresenterBinder<AuthFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AuthFragment>> {
        // Capacity 1 matches the single presenter field declared here.
        val presenters = ArrayList<PresenterField<in AuthFragment>>(1)
        presenters.add(AuthPresenterField())
        return presenters
    }

    inner class AuthPresenterField :
            PresenterField<AuthFragment>("presenter", null, AuthFragmentPresenter::class.java) {
        override fun bind(delegated: AuthFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field is declared for AuthFragmentPresenter.
            delegated.presenter = presenter as AuthFragmentPresenter
        }

        override fun providePresenter(delegated: AuthFragment): MvpPresenter<*> =
                delegated.providePresenter()
    }
}
