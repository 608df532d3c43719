/*
 * Stands between a presenter and the attached profile widget views. Each call is wrapped in a
 * ViewCommand, handed to the command queue, forwarded to every attached view, and then reported
 * back to the queue. All four commands use OneExecutionStateStrategy. A call made while no view is
 * attached stays queued until a view attaches, and it is removed once it has been applied. Every
 * method keeps the same order: beforeApply, then dispatch, then afterApply.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.UserProfile

class `ProfileInfoWidgetView$$State` : MvpViewState<ProfileInfoWidgetView>(), ProfileInfoWidgetView {
    override fun showUserProfile(userProfile: UserProfile) {
        val command = ShowUserProfileCommand(userProfile)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays in the queue and is applied when a
        // view next attaches.
        if (hasNotView()) return

        views.forEach {
            it.showUserProfile(userProfile)
        }
        // Under OneExecutionStateStrategy this removes the command again, so it is not replayed
        // when a view reattaches.
        viewCommands.afterApply(command)
    }

    override fun showAnswerComments(id: Int) {
        val command = ShowAnswerCommentsCommand(id)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAnswerComments(id)
        }
        viewCommands.afterApply(command)
    }

    override fun showGuest() {
        val command = ShowGuestCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showGuest()
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(show: Boolean) {
        val command = ShowLoadingCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoading(show)
        }
        viewCommands.afterApply(command)
    }

    class ShowUserProfileCommand (
            val userProfile: UserProfile
    ) : ViewCommand<ProfileInfoWidgetView>("showUserProfile",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoWidgetView) {
            view.showUserProfile(userProfile)
        }
    }


    class ShowAnswerCommentsCommand (
            val id: Int
    ) : ViewCommand<ProfileInfoWidgetView>("showAnswerComments",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoWidgetView) {
            view.showAnswerComments(id)
        }
    }


    class ShowGuestCommand :
            ViewCommand<ProfileInfoWidgetView>("showGuest",
                    OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoWidgetView) {
            view.showGuest()
        }
    }

    class ShowLoadingCommand (
            val show: Boolean
    ) : ViewCommand<ProfileInfoWidgetView>("showLoading",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoWidgetView) {
            view.showLoading(show)
        }
    }
}
