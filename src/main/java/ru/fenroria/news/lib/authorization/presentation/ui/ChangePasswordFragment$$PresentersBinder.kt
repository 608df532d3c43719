/*
 * Lets Moxy fill ChangePasswordFragment's presenter property. Its one binding asks the fragment's
 * providePresenter for the presenter and writes the instance Moxy hands back into the field. The
 * binding needs the fragment itself, since the !! throws on null. bind casts, so a presenter of
 * another class fails there.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.ChangePasswordFragmentPresenter

class `ChangePasswordFragment$$PresentersBinder` : PresenterBinder<ChangePasswordFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ChangePasswordFragment>> {
        val presenters = arrayListOf<PresenterField<in ChangePasswordFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<ChangePasswordFragment>("presenter", null,
                    ChangePasswordFragmentPresenter::class.java) {

        override fun bind(target: ChangePasswordFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChangePasswordFragmentPresenter
        }

        override fun providePresenter(delegateTarget: ChangePasswordFragment?): MvpPresenter<*> {
            return delegateTarget!!.providePresenter()
        }
    }
}
