/*
 * Declares the profile edit screen's calls. Profile, general error, progress and loading fall
 * under the interface default AddToEndSingleTagStrategy with tag lifeCycle, while the user name,
 * about and update errors are marked OneExecutionStateStrategy so each appears once.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.UserProfile

@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
interface UserProfileEditFragmentView : MvpView {

    fun showUserProfile(userName: UserProfile, fullName: String?)

    fun showError(throwable: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserNameError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAboutError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUpdateError(throwable: Throwable)

    fun showUpdatingProgress(updating: Boolean)

    fun showLoading(loading: Boolean)
}
