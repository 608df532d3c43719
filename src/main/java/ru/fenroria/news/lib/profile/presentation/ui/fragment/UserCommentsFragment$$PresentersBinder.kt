/*
 * Lets Moxy attach the fragment's presenter: getPresenterFields returns a single field for the
 * presenter property, which asks the fragment's providePresenter for a new instance and then
 * writes the result back into fragment.presenter.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.UserCommentsFragmentPresenter

class `UserCommentsFragment$$PresentersBinder` : PresenterBinder<UserCommentsFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<in UserCommentsFragment>> {
		var presenters = mutableListOf<PresenterField<in UserCommentsFragment>>()

		presenters.add(UserCommentsPresenterField())

		return presenters
	}

	inner class UserCommentsPresenterField : PresenterField<UserCommentsFragment>(
		"presenter",
		null,
		UserCommentsFragmentPresenter::class.java
	) {
		override fun bind(fragment: UserCommentsFragment, presenter: MvpPresenter<*>?) {
			// The unchecked cast throws if Moxy passes null or a presenter of another type.
			fragment.presenter = presenter as UserCommentsFragmentPresenter
		}

		override fun providePresenter(delegateTag: UserCommentsFragment): MvpPresenter<*> {
			return delegateTag.providePresenter()
		}
	}
}
