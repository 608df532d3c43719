package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import unnamed.LifeCycleStateStrategy

/**
 * All commands share LifeCycleStateStrategy under the tag "lifeCycle".
 */
@StateStrategyType(value = LifeCycleStateStrategy::class, tag = "lifeCycle")
interface UserAnswersView : MvpView {
    fun showAnswers(answers: List<Any?>)
    fun showLoading(value: Boolean)
    fun updateAnswer(id: Long, value: Boolean)
}
