/*
 * Moxy presenter binder for CommentatorProfileFragment that reports a single presenter field named
 * "presenter". Moxy obtains the presenter from the fragment's providePresenter and writes it back
 * into the fragment's presenter property through bind.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.profile.presentation.presenter.CommentatorProfileFragmentPresenter

class `CommentatorProfileFragment$$PresentersBinder` : PresenterBinder<CommentatorProfileFragment>() {

	override fun getPresenterFields(): List<PresenterField<in CommentatorProfileFragment>> {
		val masks = ArrayList<PresenterField<in CommentatorProfileFragment>>(1)
		masks.add(PresenterFieldBinding())
		return masks
	}

	inner class PresenterFieldBinding : PresenterField<CommentatorProfileFragment>(
			"presenter",
			null,
			CommentatorProfileFragmentPresenter::class.java
	) {

		override fun bind(fragment: CommentatorProfileFragment, presenter: MvpPresenter<*>) {
			// The cast assumes the presenter given here is the one created by providePresenter for
			// this field.
			fragment.presenter = presenter as CommentatorProfileFragmentPresenter
		}

		override fun providePresenter(fragment: CommentatorProfileFragment): MvpPresenter<*> {
			return fragment.providePresenter()
		}
	}
}
