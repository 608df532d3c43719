/*
 * Fills the activity's presenter field for the Moxy presenter machinery. Its single binding builds
 * the presenter through the activity's provider method, then assigns the result back to the
 * activity.
 */
package ru.fenroria.news.navigation.presentation.ui.activity

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.navigation.presentation.presentation.BottomNavigationPresenter

class `BottomBarNavigationActivity$$PresentersBinder` : PresenterBinder<BottomBarNavigationActivity>() {

    inner class PresenterFieldBinding : PresenterField<BottomBarNavigationActivity>("presenter", null, BottomNavigationPresenter::class.java) {
        override fun bind(target: BottomBarNavigationActivity, presenter: MvpPresenter<*>) {
            // The cast succeeds because the presenter comes from provideBottomNavigationPresenter,
            // which returns a BottomNavigationPresenter.
            target.presenter = presenter as BottomNavigationPresenter
        }

        override fun providePresenter(delegateTarget: BottomBarNavigationActivity): MvpPresenter<*> {
            return delegateTarget.provideBottomNavigationPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BottomBarNavigationActivity>> {
        // A capacity of one matches the single field binding added below.
        val presenters = java.util.ArrayList<PresenterField<in BottomBarNavigationActivity>>(1)
        presenters.add(PresenterFieldBinding())

        return presenters
    }
}
