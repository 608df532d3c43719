/*
 * Contract the answers presenter drives: a mixed list holding a header and either answers or a
 * placeholder, a loading flag, and a vote update for a single answer id.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * All commands share AddToEndSingleTagStrategy under the tag "lifeCycle".
 */
@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
interface UserAnswersView : MvpView {
    fun showAnswers(answers: List<Any?>)
    fun showLoading(value: Boolean)
    fun updateAnswer(id: Long, value: Boolean)
}
