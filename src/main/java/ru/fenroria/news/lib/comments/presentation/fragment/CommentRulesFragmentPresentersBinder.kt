/*
 * Links CommentRulesFragment's presenter field to the Moxy presenter framework through one
 * PresenterField tagged "presenter". The fragment's providePresenter creates the presenter, and
 * bind casts what it is handed to CommentRulesFragmentPresenter and assigns it to the fragment.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.comments.presentation.presenter.CommentRulesFragmentPresenter

class `CommentRulesFragment$$PresentersBinder` : PresenterBinder<CommentRulesFragment>() {

  override fun getPresenterFields(): List<PresenterField<in CommentRulesFragment>> {

    return arrayListOf(

        object : PresenterField<CommentRulesFragment>(
            "presenter",
            null,
            CommentRulesFragmentPresenter::class.java
        ) {
          override fun bind(target: CommentRulesFragment,
              presenter: MvpPresenter<*>) {
            val p: CommentRulesFragmentPresenter =
                presenter as CommentRulesFragmentPresenter
            // The cast throws ClassCastException if a presenter of another class is handed in.
            target.presenter = p
          }

          override fun providePresenter(target: CommentRulesFragment)
              : MvpPresenter<*> {
            return target.providePresenter()
          }
        }
    )
  }
}
