/*
 * Moxy presenter binder for ProfileInfoView: it declares one presenter field named "presenter" and
 * writes the instance built by the view's providePresenter into that view's presenter property.
 */
package ru.fenroria.news.lib.profile.presentation.ui.widget

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.ProfileInfoViewPresenter

class `ProfileInfoView$$PresentersBinder` : PresenterBinder<ProfileInfoView>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ProfileInfoView>> {
        val list = ArrayList<PresenterField<in ProfileInfoView>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    inner class PresenterFieldBinding : PresenterField<ProfileInfoView>(
            "presenter",
            null,
            ProfileInfoViewPresenter::class.java
    ) {
        override fun bind(target: ProfileInfoView, presenter: MvpPresenter<*>) {
            // The cast holds because the field was declared with ProfileInfoViewPresenter's class.
            target.presenter = presenter  as ProfileInfoViewPresenter
        }

        override fun providePresenter(delegateView: ProfileInfoView): MvpPresenter<*> {
            // Creation is left to the view so the presenter gets the router and facades passed to
            // its init.
            return delegateView.providePresenter()
        }

    }
}
