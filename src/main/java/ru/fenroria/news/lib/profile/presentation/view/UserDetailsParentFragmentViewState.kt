/*
 * Records the two navigation calls and forwards each to every attached view. Each method queues
 * its command first and returns early when no view is attached; otherwise it calls the views and
 * then afterApply.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

/**
 * Both navigation calls are recorded through AddToEndSingleTagStrategy, which decides what is kept
 * for replay.
 */
class `UserDetailsParentFragmentView$$State` :
        MvpViewState<UserDetailsParentFragmentView>(),
        UserDetailsParentFragmentView {

    override fun showUserDetails() {
        val command = ShowUserDetailsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUserDetails()
        }
        viewCommands.afterApply(command)
    }

    override fun showAuthScreen() {
        val command = ShowAuthScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAuthScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The tag passed here is showUserDetails, and ShowAuthScreenCommand passes showAuthScreen, so
     * each command replaces only its own earlier copy. After details, auth, details, the queue
     * holds auth then details, and a reattached view replays them in that order.
     */
    class ShowUserDetailsCommand :
            ViewCommand<UserDetailsParentFragmentView>("showUserDetails",
                    AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: UserDetailsParentFragmentView) {
            view.showUserDetails()
        }
    }

    class ShowAuthScreenCommand :
            ViewCommand<UserDetailsParentFragmentView>("showAuthScreen",
                    AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: UserDetailsParentFragmentView) {
            view.showAuthScreen()
        }
    }

}
