/*
 * Navigation calls for the user details parent screen, declared under AddToEndSingleTagStrategy
 * with the shared tag lifeCycle.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
interface UserDetailsParentFragmentView : MvpView {

    fun showUserDetails()
    fun showAuthScreen()

}
