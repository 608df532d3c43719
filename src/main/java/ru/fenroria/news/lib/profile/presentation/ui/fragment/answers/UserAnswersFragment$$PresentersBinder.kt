/*
 * Lets Moxy create and attach the presenter for UserAnswersFragment: the single field binding
 * builds it through the fragment's providePresenter and writes it into the fragment's presenter
 * property.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `UserAnswersFragment$$PresentersBinder` : PresenterBinder<UserAnswersFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in UserAnswersFragment>> {
        val result = ArrayList<PresenterField<in UserAnswersFragment>>(1)
        result.add(PresenterFieldBinding())
        return result
    }

    /**
     * The field is named presenter and has no custom tag; bind throws a ClassCastException if it
     * is handed any presenter other than a UserAnswersPresenter.
     */
    inner class PresenterFieldBinding : PresenterField<UserAnswersFragment>("presenter", null, UserAnswersPresenter::class.java) {
        override fun bind(target: UserAnswersFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as UserAnswersPresenter
        }

        override fun providePresenter(delegated: UserAnswersFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
