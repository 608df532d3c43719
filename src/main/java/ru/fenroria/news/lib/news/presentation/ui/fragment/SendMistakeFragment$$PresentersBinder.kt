/*
 * Connects SendMistakeFragment to Moxy through its single presenter field. providePresenter has
 * the fragment build its presenter, and bind casts whatever presenter it receives and stores it in
 * the fragment's presenter field.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.SendMistakeFragmentPresenter

class `SendMistakeFragment$$PresentersBinder` : PresenterBinder<SendMistakeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SendMistakeFragment>> {
        val presenters = arrayListOf<PresenterField<in SendMistakeFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<SendMistakeFragment>("presenter", null, SendMistakeFragmentPresenter::class.java) {

        override fun bind(target: SendMistakeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SendMistakeFragmentPresenter
        }

        override fun providePresenter(delegateTarget: SendMistakeFragment?): MvpPresenter<*> {
            // The !! throws NullPointerException on a null target; the fragment builds the
            // presenter from its arguments and its injected router and interactor.
            return delegateTarget!!.providePresenter()
        }
    }
}
