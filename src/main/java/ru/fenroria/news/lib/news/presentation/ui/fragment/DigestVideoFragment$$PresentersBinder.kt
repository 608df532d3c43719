/*
 * Connects DigestVideoFragment to Moxy through one presenter field. providePresenter asks the
 * fragment's provideGalleryFragmentPresenter for a presenter, and bind casts the presenter it
 * receives to DigestVideoFragmentPresenter and stores it in the fragment.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.fenroria.news.lib.news.presentation.presenter.DigestVideoFragmentPresenter

class `DigestVideoFragment$$PresentersBinder` : PresenterBinder<DigestVideoFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DigestVideoFragment>> {
        // Capacity 1, since exactly one field is added.
        val list = ArrayList<PresenterField<in DigestVideoFragment>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    /**
     * The name "presenter" matches the fragment's field, and the class matches the cast in bind.
     */
    inner class PresenterFieldBinding : PresenterField<DigestVideoFragment>(
            "presenter", null,
            DigestVideoFragmentPresenter::class.java
    ) {
        override fun bind(target: DigestVideoFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as DigestVideoFragmentPresenter
        }

        /**
         * Whatever this returns must be a DigestVideoFragmentPresenter, or the cast in bind throws
         * ClassCastException.
         */
        override fun providePresenter(delegated: DigestVideoFragment): MvpPresenter<*> {
            return delegated.provideGalleryFragmentPresenter()
        }
    }
}
