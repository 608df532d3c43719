/*
 * Lets Moxy create and attach FavoritePagerFragment's presenter: the single PresenterBinding
 * builds one through providePagerFragmentPresenter when Moxy has none stored, and bind casts
 * whatever presenter Moxy supplies and writes it to the fragment's presenter field.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.FavoritePagerFragmentPresenter

public class `FavoritePagerFragment$$PresentersBinder` : PresenterBinder<FavoritePagerFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in FavoritePagerFragment>> {
    val presenterBindings = ArrayList<PresenterField<in FavoritePagerFragment>>(1)
    val presenterBinding = PresenterBinding()
    presenterBindings.add(presenterBinding)
    return presenterBindings
  }

  public inner class PresenterBinding : PresenterField<FavoritePagerFragment>("presenter", null,
      FavoritePagerFragmentPresenter::class.java) {
    override fun bind(target: FavoritePagerFragment, presenter: MvpPresenter<*>) {
      // A presenter of any other type makes this cast throw ClassCastException.
      target.presenter = presenter as FavoritePagerFragmentPresenter
    }

    override fun providePresenter(target: FavoritePagerFragment): MvpPresenter<*> =
        target.providePagerFragmentPresenter()
  }
}
