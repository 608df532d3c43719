/*
 * Queues the profile screen's calls and forwards them to attached views, with beforeApply before
 * dispatch and afterApply after it. Profile and error commands are kept per class under
 * AddToEndSingleStrategy. showCount is delivered once under OneExecutionStateStrategy, and loading
 * is kept per tag. The profile, error and loading commands all carry the tag lifeCycle, which
 * matters only to the loading command's tag strategy.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.UserProfile

class `UserProfileFragmentView$$State` : MvpViewState<UserProfileFragmentView>(), UserProfileFragmentView {

    override fun showUserProfile(userProfile: UserProfile) {
        val command = ShowUserProfileCommand(userProfile)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUserProfile(userProfile)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showError(throwable)
        }
        viewCommands.afterApply(command)
    }

    override fun showCount(count: Int) {
        val command = ShowCountCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showCount(count)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        // Here the tag strategy removes every queued command tagged lifeCycle. So
        // showUserProfile(p) then showLoading(false) leaves only the loading command for a view
        // that attaches later.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoading(loading)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy compares command classes, not tags, so a new profile drops only an
     * earlier ShowUserProfileCommand and leaves queued error and loading commands in place.
     */
    class ShowUserProfileCommand(
            val userProfile: UserProfile) : ViewCommand<UserProfileFragmentView>("lifeCycle",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: UserProfileFragmentView) {
            view.showUserProfile(userProfile)
        }
    }

    class ShowErrorCommand(
            val throwable: Throwable
    ) : ViewCommand<UserProfileFragmentView>("lifeCycle",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: UserProfileFragmentView) {
            view.showError(throwable)
        }
    }

    /**
     * showCount has its own tag and a one-shot strategy, so a count is applied once and never
     * replayed to a recreated view.
     */
    class ShowCountCommand(
            val count: Int
    ) : ViewCommand<UserProfileFragmentView>("showCount",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserProfileFragmentView) {
            view.showCount(count)
        }
    }

    /**
     * Same tag as profile and error, but AddToEndSingleTagStrategy decides how it is queued.
     */
    class ShowLoadingCommand(
            val loading: Boolean
    ) : ViewCommand<UserProfileFragmentView>("lifeCycle",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: UserProfileFragmentView) {
            view.showLoading(loading)
        }
    }

}
