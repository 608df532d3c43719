/*
 * Moxy presenter binder for RegistrationFragment. It reports one presenter field, named presenter
 * with a null tag, and tells Moxy two things: to create that presenter through the fragment's
 * providePresenter, and to write the resulting instance back into the field.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.authorization.presentation.presenter.RegistrationFragmentPresenter

class `RegistrationFragment$$PresentersBinder` : PresenterBinder<RegistrationFragment>() {
	override fun getPresenterFields(): List<PresenterField<in RegistrationFragment>> {
		// Capacity 1 matches the single annotated presenter field.
		val presenterBindings = ArrayList<PresenterField<in RegistrationFragment>>(1)

		presenterBindings.add(PresenterFieldBinding())

		return presenterBindings
	}

	inner class PresenterFieldBinding : PresenterField<RegistrationFragment>(
			"presenter",
			null,
			RegistrationFragmentPresenter::class.java) {
          override fun bind(delegated: RegistrationFragment,
                  presenter: MvpPresenter<*>) {
              delegated.presenter = presenter as RegistrationFragmentPresenter
          }

          override fun providePresenter(delegated: RegistrationFragment
              ): MvpPresenter<*> {
              return delegated.providePresenter()
          }
        }
}
