/*
 * Lets Moxy create and attach the presenter for SupportFragment. Its one presenter field gets an
 * instance from provideSupportFragmentPresenter and writes it into the fragment's presenter
 * property, cast to SupportFragmentPresenter.
 */
package ru.fenroria.news.lib.support.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.support.presentation.presenter.SupportFragmentPresenter

class `SupportFragment$$PresentersBinder` :
    PresenterBinder<SupportFragment>() {

    /**
     * Tagged "presenter" and given no explicit id. The cast in bind depends on providePresenter
     * returning the class named here.
     */
    inner class SupportPresenterField : PresenterField<SupportFragment>(
        "presenter",
        null,
        SupportFragmentPresenter::class.java
    ) {
        override fun bind(target: SupportFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SupportFragmentPresenter
        }

        override fun providePresenter(delegateTarget: SupportFragment): MvpPresenter<*> {
            return delegateTarget.provideSupportFragmentPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in SupportFragment>> {
        return ArrayList<PresenterField<in SupportFragment>>(1).apply {
            add(
                SupportPresenterField()
            )
        }
    }
}
