/*
 * Buffers the stories container's calls and forwards each one to every attached view after passing
 * it through the strategy for the command queue. The page, start index, read-button text and date
 * list use AddToEndSingleStrategy, so the latest of each is replayed to a reattached view. goBack
 * is one-execution and leaves the queue once delivered, so it does not fire again on reattach.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.NewsStat

class `StoriesContainerFragmentView$$State`: MvpViewState<StoriesContainerFragmentView>(), StoriesContainerFragmentView {

    override fun goBack() {
        val command = GoBackCommand()
        viewCommands.beforeApply(command)
        // Without a view the goBack command stays queued and fires once the next view attaches.
        if (hasNotView()) return
        for (view in views) {
            view.goBack()
        }
        viewCommands.afterApply(command)
    }
    /**
     * A new page position replaces the earlier one in the queue; for example, showPage(2) then
     * showPage(5) leaves only 5 to replay.
     */
    override fun showPage(pagerPosition: Int) {
        val command = ShowPageCommand(pagerPosition)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showPage(pagerPosition)
        }
        viewCommands.afterApply(command)
    }
    override fun startStories(startIndex: Int) {
        val command = StartStoriesCommand(startIndex)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.startStories(startIndex)
        }
        viewCommands.afterApply(command)
    }
    override fun showButtonRead(buttonReadText: String) {
        val command = ShowButtonReadCommand(buttonReadText)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showButtonRead(buttonReadText)
        }
        viewCommands.afterApply(command)
    }
    /**
     * dates and dateIndex travel in one command, so a replay never pairs a newer list with an
     * older index.
     */
    override fun showDate(dates: List<NewsStat>, dateIndex: Int) {
        val command = ShowDateCommand(dates, dateIndex)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDate(dates, dateIndex)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowButtonReadCommand(val buttonReadText: String) : ViewCommand<StoriesContainerFragmentView>("showButtonRead", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesContainerFragmentView) {
            view.showButtonRead(buttonReadText)
        }

    }
    /**
     * Replay follows queue order, and a new call moves this command to the end, so a reattached
     * view receives startStories after any older queued commands.
     */
    inner class StartStoriesCommand(val startIndex: Int) : ViewCommand<StoriesContainerFragmentView>("startStories", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesContainerFragmentView) {
            view.startStories(startIndex)
        }

    }
    inner class ShowPageCommand(val pagerPosition: Int) : ViewCommand<StoriesContainerFragmentView>("showPage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesContainerFragmentView) {
            view.showPage(pagerPosition)
        }

    }
    inner class ShowDateCommand(val dates: List<NewsStat>, val dateIndex: Int) :
        ViewCommand<StoriesContainerFragmentView>("showDate", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesContainerFragmentView) {
            view.showDate(dates, dateIndex)
        }

    }
    /**
     * The only one-execution command in this class.
     */
    inner class GoBackCommand : ViewCommand<StoriesContainerFragmentView>("goBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoriesContainerFragmentView) {
            view.goBack()
        }

    }
    }
