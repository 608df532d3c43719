package ru.fenroria.news.lib.profile.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.profile.presentation.presenter.CommentListFragmentPresenter

/**
 * Puts the fragment's presenter into its field "presenter" (default tag), built by the fragment's providePresenter.
 */
class `CommentListFragment$$PresentersBinder` : PresenterBinder<CommentListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CommentListFragment>> =
        mutableListOf(PresenterBinding())

    inner class PresenterBinding : PresenterField<CommentListFragment>(
        "presenter",
        null,
        CommentListFragmentPresenter::class.java
    ) {
        override fun bind(fragment: CommentListFragment, presenter: MvpPresenter<*>?) {
            fragment.presenter = presenter as CommentListFragmentPresenter
        }

        override fun providePresenter(fragment: CommentListFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
