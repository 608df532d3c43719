/*
 * Connects FavoriteFragment's presenter field to Moxy: getPresenterFields hands Moxy a single
 * PresenterBinding, whose providePresenter builds a new presenter through the fragment's factory
 * method and whose bind writes the presenter Moxy keeps into the fragment.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.FavoriteFragmentPresenter

public class `FavoriteFragment$$PresentersBinder` : PresenterBinder<FavoriteFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in FavoriteFragment>> {
    val presenterBindings = ArrayList<PresenterField<in FavoriteFragment>>(1)
    val presenterBinding = PresenterBinding()
    presenterBindings.add(presenterBinding)
    return presenterBindings
  }

  public inner class PresenterBinding : PresenterField<FavoriteFragment>("presenter", null,
      FavoriteFragmentPresenter::class.java) {
    override fun bind(target: FavoriteFragment, presenter: MvpPresenter<*>) {
      // Moxy may pass a presenter it kept from an earlier instance of the fragment, so the field
      // is written here and not only when a presenter is created.
      target.presenter = presenter as FavoriteFragmentPresenter
    }

    override fun providePresenter(target: FavoriteFragment): MvpPresenter<*> =
        target.provideFavoriteFragmentPresenter()
  }
}
