/*
 * Binds the news list fragment's presenter field for Moxy. The binder reports a single field,
 * which creates the presenter through the fragment's provider method. It then stores the resulting
 * instance in the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.NewsListFragmentPresenter

class `NewsListFragment$$PresentersBinder` : PresenterBinder<NewsListFragment>() {
    override fun getPresenterFields(): List<PresenterField<in NewsListFragment>> {
        val presenters = ArrayList<PresenterField<in NewsListFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    /**
     * The field is keyed by the name "presenter" and the presenter class. The bind step casts, so
     * an instance of any other presenter type would throw ClassCastException.
     */
    inner class PresenterFieldBinding : PresenterField<NewsListFragment>(
            "presenter",
            null,
            NewsListFragmentPresenter::class.java) {
        override fun bind(target: NewsListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as NewsListFragmentPresenter
        }

        override fun providePresenter(delegateTarget: NewsListFragment): MvpPresenter<*> {
            return delegateTarget.provideNewsListFragmentPresenter()
        }
    }
}
