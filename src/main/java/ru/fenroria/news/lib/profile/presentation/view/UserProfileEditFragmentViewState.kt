/*
 * Carries the profile edit presenter's calls to the attached edit views and keeps a replay queue
 * for views that attach later. Every override builds a command and passes it to beforeApply. It
 * stops there if no view is attached; otherwise it calls each view and then afterApply. The
 * tag-strategy commands pass their own method names as tags, so each replaces only its own earlier
 * instance. The three one-shot errors wait in the queue until they are delivered once.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.UserProfile

/**
 * Each call is queued before it reaches the view. State-like calls use AddToEndSingleTagStrategy, and
 * field and update errors use OneExecutionStateStrategy.
 */
class `UserProfileEditFragmentView$$State` : MvpViewState<UserProfileEditFragmentView>(),
    UserProfileEditFragmentView {

    /**
     * fullName may be null; it is stored in the command and passed to the views unchanged.
     */
    override fun showUserProfile(userName: UserProfile, fullName: String?) {
        val command = ShowUserProfileCommand(userName, fullName)
        viewCommands.beforeApply(command)

        // Returning before afterApply leaves the command queued, so the profile and full name
        // reach a view that attaches later.
        if (hasNotView()) return

        views.forEach {
            it.showUserProfile(userName, fullName)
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

    override fun showUserNameError() {
        val command = ShowUserNameErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUserNameError()
        }
        viewCommands.afterApply(command)
    }

    override fun showAboutError() {
        val command = ShowAboutErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showAboutError()
        }
        viewCommands.afterApply(command)
    }

    override fun showUpdateError(throwable: Throwable) {
        val command = ShowUpdateErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUpdateError(throwable)
        }
        viewCommands.afterApply(command)
    }

    override fun showUpdatingProgress(updating: Boolean) {
        val command = ShowUpdatingProgressCommand(updating)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showUpdatingProgress(updating)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoading(loading)
        }
        viewCommands.afterApply(command)

    }

    /**
     * Tagged showUserProfile, so a second call drops the first from the queue and only the latest
     * profile is replayed. For example, profile A then B replays only B.
     */
    class ShowUserProfileCommand(
        val profile: UserProfile,
        val fullName: String?
    ) : ViewCommand<UserProfileEditFragmentView>(
        "showUserProfile",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showUserProfile(profile, fullName)
        }
    }

    /**
     * Kept under AddToEndSingleTagStrategy, unlike update errors, which are delivered once.
     */
    class ShowErrorCommand(
        val throwable: Throwable
    ) : ViewCommand<UserProfileEditFragmentView>(
        "showError",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showError(throwable)
        }
    }

    /**
     * Under OneExecutionStateStrategy the command is queued by beforeApply and removed by
     * afterApply once applied, so a reattached view never sees an old user name error.
     */
    class ShowUserNameErrorCommand :
        ViewCommand<UserProfileEditFragmentView>("showUserNameError",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showUserNameError()
        }
    }

    class ShowAboutErrorCommand :
        ViewCommand<UserProfileEditFragmentView>("showAboutError",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showAboutError()
        }
    }

    /**
     * If showUpdateError is called twice with no view attached, both commands stay queued and both
     * are applied in order when a view attaches.
     */
    class ShowUpdateErrorCommand(
        val throwable: Throwable
    ) : ViewCommand<UserProfileEditFragmentView>("showUpdateError",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showUpdateError(throwable)
        }
    }

    /**
     * Tagged showUpdatingProgress, separate from showLoading, so the latest updating flag and the
     * latest loading flag are both replayed. For example, updating true then false leaves only
     * false.
     */
    class ShowUpdatingProgressCommand(
        val updating: Boolean
    ) : ViewCommand<UserProfileEditFragmentView>("showUpdatingProgress",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showUpdatingProgress(updating)
        }
    }

    class ShowLoadingCommand(
        val loading: Boolean
    ) : ViewCommand<UserProfileEditFragmentView>("showLoading",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: UserProfileEditFragmentView) {
            view.showLoading(loading)
        }
    }

}
