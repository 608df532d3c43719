/*
 * Lets Moxy fill PhoneConfirmationFragment's presenter property. Its one binding asks the
 * fragment's providePresenter for the presenter and writes the instance Moxy returns into the
 * field. The binding needs the fragment itself, since the !! throws on null. bind casts, so a
 * presenter of another class fails there.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.PhoneConfirmationFragmentPresenter

class `PhoneConfirmationFragment$$PresentersBinder` : PresenterBinder<PhoneConfirmationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PhoneConfirmationFragment>> {
        val presenters = arrayListOf<PresenterField<in PhoneConfirmationFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<PhoneConfirmationFragment>("presenter", null,
                    PhoneConfirmationFragmentPresenter::class.java) {

        override fun bind(target: PhoneConfirmationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PhoneConfirmationFragmentPresenter
        }

        override fun providePresenter(delegateTarget: PhoneConfirmationFragment?): MvpPresenter<*> {
            return delegateTarget!!.providePresenter()
        }
    }
}
