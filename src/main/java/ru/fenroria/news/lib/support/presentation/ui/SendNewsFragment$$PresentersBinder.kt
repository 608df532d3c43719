/*
 * Lets Moxy create and attach the presenter for SendNewsFragment. Its one presenter field gets an
 * instance from the fragment's provideSendNewsFragmentPresenter and writes it into the fragment's
 * presenter property, cast to SendNewsFragmentPresenter.
 */
package ru.fenroria.news.lib.support.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.support.presentation.presenter.SendNewsFragmentPresenter

class `SendNewsFragment$$PresentersBinder` : PresenterBinder<SendNewsFragment>() {

    /**
     * Tagged "presenter" and given no explicit id. The cast in bind depends on providePresenter
     * returning the class named here.
     */
    inner class SendNewsPresenterField : PresenterField<SendNewsFragment>(
        "presenter",
        null,
        SendNewsFragmentPresenter::class.java
    ) {
        override fun bind(target: SendNewsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SendNewsFragmentPresenter
        }

        override fun providePresenter(delegateTarget: SendNewsFragment): MvpPresenter<*> {
            return delegateTarget.provideSendNewsFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in SendNewsFragment>> {
        return ArrayList<PresenterField<in SendNewsFragment>>(1).apply {
            add(
                SendNewsPresenterField()
            )
        }
    }
}
