package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import unnamed.LifeCycleStateStrategy

/**
 * Both screens use one strategy, and the state class sets their command tags.
 */
@StateStrategyType(value = LifeCycleStateStrategy::class, tag = "lifeCycle")
interface UserDetailsParentFragmentView : MvpView {

    fun showUserDetails()
    fun showAuthScreen()

}
