/*
 * Records each call made to the news list view as a command object and forwards it to every
 * attached view, so that a view attaching later, such as after recreation, can receive the
 * commands still queued. Each method builds its command and passes it to viewCommands.beforeApply
 * so the command's strategy can reshape the queue. It then returns early if no view is attached;
 * otherwise it calls the same method on every view in views and finally calls
 * viewCommands.afterApply. Commands using AddToEndSingleStrategy keep only their latest instance
 * in the queue, and those using OneExecutionStateStrategy leave the queue once applied.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.MenuCache
import unnamed.NewsListData

/**
 * Implements the view interface itself, so the presenter calls this object rather than a view; the
 * views set and the viewCommands queue come from MvpViewState.
 */
class `NewsListFragmentView$$State`: MvpViewState<NewsListFragmentView>(), NewsListFragmentView {
    override fun onOfflineLabelShown(offlineLabelShown: Boolean) {
        val command = OnOfflineLabelShownCommand(offlineLabelShown)
        viewCommands.beforeApply(command)
        // With no view attached the method returns before afterApply, so a one-execution command
        // stays queued and is delivered when the next view attaches; an add-to-end-single command
        // stays queued either way.
        if (hasNotView()) return
        for (view in views) {
            view.onOfflineLabelShown(offlineLabelShown)
        }
        // afterApply lets the strategy remove a one-execution command now that the views have
        // received it; add-to-end-single commands are left in the queue for later replay.
        viewCommands.afterApply(command)
    }

    /**
     * Example: calling this with id 42 and position 0 while no view is attached queues the
     * command, and the next view to attach receives onFirstElementShown(42, 0) once.
     */
    override fun onFirstElementShown(firstElementId: Long, firstElementPosition: Int) {
        val command = OnFirstElementShownCommand(firstElementId, firstElementPosition)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onFirstElementShown(firstElementId, firstElementPosition)
        }
        viewCommands.afterApply(command)
    }

    override fun onListItemClicked(listItemId: Long) {
        val command = OnListItemClickedCommand(listItemId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onListItemClicked(listItemId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A second call removes the earlier SetOverflowMenuDataCommand from the queue and appends the
     * new one, so a reattached view sees only the latest menu data.
     */
    override fun setOverflowMenuData(overflowMenuData: MenuCache) {
        val command = SetOverflowMenuDataCommand(overflowMenuData)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setOverflowMenuData(overflowMenuData)
        }
        viewCommands.afterApply(command)
    }

    override fun showBottomLoading(bottomLoadingShown: Boolean) {
        val command = ShowBottomLoadingCommand(bottomLoadingShown)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBottomLoading(bottomLoadingShown)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoadingLabel(loadingLabelShown: Boolean) {
        val command = ShowLoadingLabelCommand(loadingLabelShown)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showLoadingLabel(loadingLabelShown)
        }
        viewCommands.afterApply(command)
    }

    /**
     * error may be null and is stored together with errorShown in one command, so a later call
     * with errorShown false replaces the whole earlier pair in the queue.
     */
    override fun showError(errorShown: Boolean, error: Throwable?) {
        val command = ShowErrorCommand(errorShown, error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(errorShown, error)
        }
        viewCommands.afterApply(command)
    }

    override fun showData(data: NewsListData) {
        val command = ShowDataCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showData(data)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loadingShown: Boolean) {
        val command = ShowLoadingCommand(loadingShown)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showLoading(loadingShown)
        }
        viewCommands.afterApply(command)
    }

    override fun showOfflineLabel(offlineLabelVisible: Boolean) {
        val command = ShowOfflineLabelCommand(offlineLabelVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showOfflineLabel(offlineLabelVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showOverflowMenu(overflowMenuVisible: Boolean) {
        val command = ShowOverflowMenuCommand(overflowMenuVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showOverflowMenu(overflowMenuVisible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps both arguments so the same call can be applied to a view later; being one-execution,
     * it is removed from the queue once applied.
     */
    inner class OnFirstElementShownCommand(val firstElementId: Long, val firstElementPosition: Int) : ViewCommand<NewsListFragmentView>("onFirstElementShown", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.onFirstElementShown(firstElementId, firstElementPosition)
        }

    }
    /**
     * One-execution like the first-element command, so a click reaches the views once and is not
     * replayed on reattach.
     */
    inner class OnListItemClickedCommand(val listItemId: Long) : ViewCommand<NewsListFragmentView>("onListItemClicked", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.onListItemClicked(listItemId)
        }

    }
    inner class SetOverflowMenuDataCommand(val overflowMenuData: MenuCache) : ViewCommand<NewsListFragmentView>("setOverflowMenuData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.setOverflowMenuData(overflowMenuData)
        }

    }
    /**
     * Unlike most boolean show commands in this class, this one is one-execution, so a reattached
     * view is not told the menu's visibility again.
     */
    inner class ShowOverflowMenuCommand(val overflowMenuVisible: Boolean) : ViewCommand<NewsListFragmentView>("showOverflowMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showOverflowMenu(overflowMenuVisible)
        }

    }
    inner class ShowBottomLoadingCommand(val bottomLoadingShown: Boolean) : ViewCommand<NewsListFragmentView>("showBottomLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showBottomLoading(bottomLoadingShown)
        }

    }
    inner class ShowLoadingLabelCommand(val loadingLabelShown: Boolean) : ViewCommand<NewsListFragmentView>("showLoadingLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showLoadingLabel(loadingLabelShown)
        }

    }
    inner class ShowErrorCommand(val errorShown: Boolean, val error: Throwable?) : ViewCommand<NewsListFragmentView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showError(errorShown, error)
        }

    }
    /**
     * Holds the NewsListData reference passed in; the newest call replaces older ones in the
     * queue.
     */
    inner class ShowDataCommand(val data: NewsListData) : ViewCommand<NewsListFragmentView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showData(data)
        }

    }
    inner class ShowLoadingCommand(val loadingShown: Boolean) : ViewCommand<NewsListFragmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showLoading(loadingShown)
        }

    }
    /**
     * Add-to-end-single, so the last reported value is replayed on every reattach.
     */
    inner class OnOfflineLabelShownCommand(val offlineLabelShown: Boolean) : ViewCommand<NewsListFragmentView>("onOfflineLabelShown", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.onOfflineLabelShown(offlineLabelShown)
        }

    }
    inner class ShowOfflineLabelCommand(val offlineLabelVisible: Boolean) : ViewCommand<NewsListFragmentView>("showOfflineLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsListFragmentView) {
            view.showOfflineLabel(offlineLabelVisible)
        }

    }
    }
