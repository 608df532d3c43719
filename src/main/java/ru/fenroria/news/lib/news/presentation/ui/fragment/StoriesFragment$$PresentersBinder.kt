/*
 * Tells Moxy how to fill the presenter field of StoriesFragment. Its single PresenterField creates
 * the presenter through the fragment's own provider method and then assigns it back to the
 * fragment's lateinit field.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.StoriesFragmentPresenter

class `StoriesFragment$$PresentersBinder` : PresenterBinder<StoriesFragment>() {

    /**
     * Returns list of PresenterField objects
     */
    override fun getPresenterFields(): MutableList<PresenterField<in StoriesFragment>> {
        // The capacity of 1 matches the single presenter field bound below.
        val targetList = ArrayList<PresenterField<in StoriesFragment>>(1)
        targetList.add(PresenterFieldBinding())
        return targetList
    }

    inner class PresenterFieldBinding :
        PresenterField<StoriesFragment>("presenter", null, StoriesFragmentPresenter::class.java) {
        override fun bind(target: StoriesFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter being of the StoriesFragmentPresenter class named
            // in the constructor above.
            target.presenter = presenter as StoriesFragmentPresenter
        }

        override fun providePresenter(delegateTarget: StoriesFragment): MvpPresenter<*> {
            return delegateTarget.provideStoriesFragmentPresenter()
        }
    }
}
