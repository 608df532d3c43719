/*
 * Links CommentComplainFragment's presenter field to the Moxy presenter framework through one
 * PresenterField tagged "presenter" for CommentComplainFragmentPresenter. New presenters come from
 * the fragment's own providePresenter, and bind casts the presenter it is handed and stores it in
 * the fragment's field.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.comments.presentation.presenter.CommentComplainFragmentPresenter

class `CommentComplainFragment$$PresentersBinder` : PresenterBinder<CommentComplainFragment>() {

  override fun getPresenterFields(): List<PresenterField<in CommentComplainFragment>> {

    return arrayListOf(

        object : PresenterField<CommentComplainFragment>(
            "presenter",
            null,
            CommentComplainFragmentPresenter::class.java
        ) {
          override fun bind(target: CommentComplainFragment,
              presenter: MvpPresenter<*>) {
            val p: CommentComplainFragmentPresenter =
                presenter as CommentComplainFragmentPresenter
            // The cast throws ClassCastException if a presenter of another class is handed in.
            target.presenter = p
          }

          override fun providePresenter(target: CommentComplainFragment)
              : MvpPresenter<*> {
            return target.providePresenter()
          }
        }
    )
  }
}
