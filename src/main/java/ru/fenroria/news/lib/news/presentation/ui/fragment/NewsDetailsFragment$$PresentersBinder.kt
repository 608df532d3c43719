/*
 * Links NewsDetailsFragment to its Moxy presenter. The single field descriptor, named "presenter",
 * gets a new instance from the fragment's provideNewsDetailsFragmentPresenter method, then bind
 * stores the presenter Moxy returns in the fragment's presenter property.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.NewsDetailsFragmentPresenter

class `NewsDetailsFragment$$PresentersBinder` : PresenterBinder<NewsDetailsFragment>() {

    inner class DetailsPresenterField : PresenterField<NewsDetailsFragment>(
        "presenter",
        null,
        NewsDetailsFragmentPresenter::class.java
    ) {

        override fun bind(businessLogicFrame: NewsDetailsFragment, moxyPresenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any presenter not of the declared
            // NewsDetailsFragmentPresenter class.
            businessLogicFrame.presenter = moxyPresenter as NewsDetailsFragmentPresenter
        }

        override fun providePresenter(businessLogicFrame: NewsDetailsFragment): MvpPresenter<*> {
            return businessLogicFrame.provideNewsDetailsFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in NewsDetailsFragment>> {
        // One field in the list means one presenter for this fragment.
        return mutableListOf<PresenterField<in NewsDetailsFragment>>(DetailsPresenterField())
    }
}
