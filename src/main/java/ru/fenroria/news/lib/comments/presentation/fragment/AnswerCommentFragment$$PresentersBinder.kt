/*
 * Supplies Moxy with the one presenter binding that AnswerCommentFragment needs. It asks the
 * fragment's providePresenter for a new AnswerCommentFragmentPresenter, then stores that instance
 * in the fragment's presenter property.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.fenroria.news.lib.comments.presentation.presenter.AnswerCommentFragmentPresenter

class `AnswerCommentFragment$$PresentersBinder` : PresenterBinder<AnswerCommentFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in AnswerCommentFragment>> {
        // The capacity of 1 matches the single binding added below.
        val result = ArrayList<PresenterField<in AnswerCommentFragment>>(1)

        // The null tag is passed to Moxy as the tag for this presenter.
        class PresenterFieldBinding : PresenterField<AnswerCommentFragment>("presenter", null, AnswerCommentFragmentPresenter::class.java) {
            override fun bind(target: AnswerCommentFragment, presenter: MvpPresenter<*>?) {
                // The cast throws ClassCastException if Moxy hands over a presenter of another
                // type.
                target.presenter = presenter as AnswerCommentFragmentPresenter
            }

            override fun providePresenter(target: AnswerCommentFragment): MvpPresenter<*> {
                return target.providePresenter()
            }
        }
        result.add(PresenterFieldBinding())
        return result
    }

}
