/*
 * Connects UserProfileEditFragment to Moxy's presenter handling. getPresenterFields gives Moxy a
 * single PresenterBinding. That binding's providePresenter asks the fragment to build the
 * presenter, and its bind writes the resulting instance back into the fragment's presenter
 * property.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.profile.presentation.presenter.UserProfileEditFragmentPresenter

class `UserProfileEditFragment$$PresentersBinder` : PresenterBinder<UserProfileEditFragment>() {
    override fun getPresenterFields(): List<PresenterField<in UserProfileEditFragment>> {
        val fields = ArrayList<PresenterField<in UserProfileEditFragment>>(1)
        fields.add(PresenterBinding())
        return fields
    }

    inner class PresenterBinding : PresenterField<UserProfileEditFragment>("presenter", null, UserProfileEditFragmentPresenter::class.java) {
        override fun bind(fragment: UserProfileEditFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares UserProfileEditFragmentPresenter as its
            // presenter class.
            fragment.presenter = presenter as UserProfileEditFragmentPresenter
        }

        override fun providePresenter(fragment: UserProfileEditFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
