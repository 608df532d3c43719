/*
 * Queues list-screen view calls in Moxy's view state and forwards them to attached views, so a
 * view that attaches later is brought up to date. Each override wraps its arguments in a command
 * and lets beforeApply place it in the queue according to its strategy. It returns early when no
 * view is attached; otherwise it calls every view and runs afterApply. Loading, error, data and
 * menu-data commands keep only the latest call of each kind, while click, first-element and
 * overflow-menu commands are one-shot.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.ListData
import unnamed.MenuCache

class `ListFragmentView$$State` :
    MvpViewState<ListFragmentView>(),
    ListFragmentView {

    override fun showOverflowMenu(show: Boolean) {
        val command = ShowOverflowMenuCommand(show)
        // beforeApply must run before the view check: under OneExecutionStateStrategy it appends
        // the command, so showOverflowMenu(true) sent while detached is applied once when a view
        // attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showOverflowMenu(show) }

        // For one-shot commands afterApply removes the entry just run, so a later re-attach does
        // not reopen the menu.
        viewCommands.afterApply(command)
    }

    override fun setOverflowMenuData(overflowMenuData: MenuCache) {
        val command = SetOverflowMenuDataCommand(overflowMenuData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.setOverflowMenuData(overflowMenuData) }

        viewCommands.afterApply(command)
    }

    override fun showBottomLoading(loading: Boolean) {
        // If showBottomLoading(true) and then showBottomLoading(false) arrive while detached,
        // beforeApply drops the first, so the attaching view only receives false.
        val command = ShowBottomLoadingCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showBottomLoading(loading) }

        viewCommands.afterApply(command)
    }

    override fun onFirstElementShown(id: Long, positionY: Int) {
        // id and positionY are captured together, and the one-shot command reaches views once,
        // either now or at the next attach.
        val command = FirstElementShownCommand(id, positionY)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onFirstElementShown(id, positionY) }

        viewCommands.afterApply(command)
    }

    override fun showLoadingLabel(loading: Boolean) {
        val command = ShowLoadingLabelCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoadingLabel(loading) }

        viewCommands.afterApply(command)
    }

    override fun onListItemClicked(id: Long) {
        // A click recorded while no view is attached is delivered once on attach and then removed,
        // so it is not repeated after later re-attaches.
        val command = ListItemClickedCommand(id)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onListItemClicked(id) }

        viewCommands.afterApply(command)
    }

    override fun showError(isError: Boolean, error: Throwable?) {
        // error may be null, and the command stores it as given and replays both values together,
        // so the latest isError and error travel as a pair.
        val command = ShowErrorCommand(isError, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(isError, error) }

        viewCommands.afterApply(command)
    }

    override fun showData(data: ListData) {
        // Replaces any queued ShowDataCommand, so only the most recent ListData is replayed.
        val command = ShowDataCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showData(data) }

        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading(loading) }

        viewCommands.afterApply(command)
    }

    inner class ShowOverflowMenuCommand(val show: Boolean) : ViewCommand<ListFragmentView>(
        "showOverflowMenu",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showOverflowMenu(show)
        }
    }

    inner class SetOverflowMenuDataCommand(val overflowMenuData: MenuCache) : ViewCommand<ListFragmentView>(
        "setOverflowMenuData",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.setOverflowMenuData(overflowMenuData)
        }
    }

    inner class ShowBottomLoadingCommand(val loading: Boolean) : ViewCommand<ListFragmentView>(
        "showBottomLoading",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showBottomLoading(loading)
        }
    }

    inner class FirstElementShownCommand(val id: Long, val positionY: Int) : ViewCommand<ListFragmentView>(
        "onFirstElementShown",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.onFirstElementShown(id, positionY)
        }
    }

    inner class ShowLoadingLabelCommand(val loading: Boolean) : ViewCommand<ListFragmentView>(
        "showLoadingLabel",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showLoadingLabel(loading)
        }
    }

    inner class ListItemClickedCommand(val id: Long) : ViewCommand<ListFragmentView>(
        "onListItemClicked",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.onListItemClicked(id)
        }
    }

    inner class ShowErrorCommand(val isError: Boolean, val error: Throwable?) : ViewCommand<ListFragmentView>(
        "showError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showError(isError, error)
        }
    }

    inner class ShowDataCommand(val data: ListData) : ViewCommand<ListFragmentView>(
        "showData",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showData(data)
        }
    }

    /**
     * This is a separate command class from ShowLoadingLabelCommand and ShowBottomLoadingCommand,
     * so each of the three loading flags is replayed with its own latest value.
     */
    inner class ShowLoadingCommand(val loading: Boolean) : ViewCommand<ListFragmentView>(
        "showLoading",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ListFragmentView) {
            view.showLoading(loading)
        }
    }
}
