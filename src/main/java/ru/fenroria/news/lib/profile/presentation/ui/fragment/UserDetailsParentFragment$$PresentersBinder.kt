/*
 * Tells Moxy how to fill UserDetailsParentFragment.presenter: one field, tagged "presenter" with
 * no explicit presenter id, builds its instance through the fragment's providePresenter and binds
 * it back by casting.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.UserDetailsParentFragmentPresenter

class `UserDetailsParentFragment$$PresentersBinder` : PresenterBinder<UserDetailsParentFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<in UserDetailsParentFragment>> {
		var presenters = mutableListOf<PresenterField<in UserDetailsParentFragment>>()

		presenters.add(UserDetailsPresenterField())

		return presenters
	}

	inner class UserDetailsPresenterField : PresenterField<UserDetailsParentFragment>(
		"presenter",
		null,
		UserDetailsParentFragmentPresenter::class.java
	) {
		override fun bind(
			fragment: UserDetailsParentFragment,
			presenter: MvpPresenter<*>?
		) {
			// A null or differently typed presenter makes this cast throw, so the field's declared
			// class and providePresenter's return type must agree.
			fragment.presenter = presenter as UserDetailsParentFragmentPresenter
		}

		override fun providePresenter(delegateTag: UserDetailsParentFragment): MvpPresenter<*> {
			return delegateTag.providePresenter()
		}
	}
}
