/*
 * Connects RestorePasswordFragment to Moxy by declaring one presenter field, named "presenter",
 * with no tag and of type RestorePasswordFragmentPresenter. When Moxy needs an instance,
 * providePresenter asks the fragment's own providePresenter to build it, and bind writes that
 * instance into the fragment's field.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.RestorePasswordFragmentPresenter

class `RestorePasswordFragment$$PresentersBinder` : PresenterBinder<RestorePasswordFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RestorePasswordFragment>> {
        val presenters = arrayListOf<PresenterField<in RestorePasswordFragment>>()
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<RestorePasswordFragment>("presenter", null,
                    RestorePasswordFragmentPresenter::class.java) {

        override fun bind(target: RestorePasswordFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RestorePasswordFragmentPresenter
        }

        override fun providePresenter(delegateTarget: RestorePasswordFragment?): MvpPresenter<*> {
            // The double-bang throws if Moxy passes a null target.
            return delegateTarget!!.providePresenter()
        }
    }
}
