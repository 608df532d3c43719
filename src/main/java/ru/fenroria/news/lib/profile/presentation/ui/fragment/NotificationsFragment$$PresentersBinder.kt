/*
 * Moxy binder that connects the fragment's single presenter field to the library. Moxy calls
 * providePresenter to get a new instance and bind to store the presenter it holds into the
 * fragment.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.NotificationsFragmentPresenter

// Moxy locates this binder by the "$$PresentersBinder" class name suffix
class `NotificationsFragment$$PresentersBinder` : PresenterBinder<NotificationsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in NotificationsFragment>> =
            mutableListOf<PresenterField<in NotificationsFragment>>().apply { add(PresenterFieldBinding()) }

    inner class PresenterFieldBinding : PresenterField<NotificationsFragment>(
            "presenter", null, NotificationsFragmentPresenter::class.java) {

        override fun bind(target: NotificationsFragment, presenter: MvpPresenter<*>?) {
            // The instance reaching here is created by providePresenter below, which returns a
            // NotificationsFragmentPresenter, so the cast matches.
            target.presenter = presenter as NotificationsFragmentPresenter
        }

        override fun providePresenter(target: NotificationsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

}
