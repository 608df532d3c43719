/*
 * Declares the user profile screen's calls. The interface default is AddToEndSingleStrategy, and
 * profile and error carry tag lifeCycle under that strategy. showCount is delivered once, and
 * showLoading uses AddToEndSingleTagStrategy with the same lifeCycle tag.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.UserProfile

@StateStrategyType(AddToEndSingleStrategy::class)
interface UserProfileFragmentView : MvpView {


    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "lifeCycle")
    fun showUserProfile(userProfile: UserProfile)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "lifeCycle")
    fun showError(throwable: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCount(count: Int)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
    fun showLoading(loading: Boolean)
}
