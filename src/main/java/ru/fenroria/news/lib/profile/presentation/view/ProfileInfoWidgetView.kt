/*
 * Calls a presenter makes on the profile info widget; the annotation puts all of them under
 * OneExecutionStateStrategy, so none is replayed after delivery.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.UserProfile

@StateStrategyType(OneExecutionStateStrategy::class)
interface ProfileInfoWidgetView : MvpView {

    fun showUserProfile(userProfile: UserProfile)

    fun showAnswerComments(answerId: Int)

    fun showGuest()

    fun showLoading(show: Boolean)

}
