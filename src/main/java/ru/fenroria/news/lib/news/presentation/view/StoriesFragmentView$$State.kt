/*
 * Buffers the calls for a single story and forwards them to attached views. showStories is
 * one-execution, so the story is delivered once and then removed from the queue. The read-button
 * show and hide commands and showStatusSmile are add-to-end-single, and their latest calls are
 * replayed in queue order when a view reattaches.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.NewsStat

class `StoriesFragmentView$$State`: MvpViewState<StoriesFragmentView>(), StoriesFragmentView {
    /**
     * Hide and show of the read button are separate command classes, so each keeps its own latest
     * entry and both can sit in the queue; whichever was queued later is replayed last.
     */
    override fun hideButtonRead() {
        val command = HideButtonReadCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.hideButtonRead()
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
    override fun showStatusSmile(statusSmile: String) {
        val command = ShowStatusSmileCommand(statusSmile)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showStatusSmile(statusSmile)
        }
        viewCommands.afterApply(command)
    }
    override fun showStories(story: NewsStat) {
        val command = ShowStoriesCommand(story)
        viewCommands.beforeApply(command)
        // If no view is attached, the story command stays queued and is shown once when a view
        // attaches.
        if (hasNotView()) return
        for (view in views) {
            view.showStories(story)
        }
        viewCommands.afterApply(command)
    }

    inner class HideButtonReadCommand : ViewCommand<StoriesFragmentView>("hideButtonRead", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesFragmentView) {
            view.hideButtonRead()
        }

    }
    inner class ShowButtonReadCommand(val buttonReadText: String) : ViewCommand<StoriesFragmentView>("showButtonRead", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesFragmentView) {
            view.showButtonRead(buttonReadText)
        }

    }
    inner class ShowStatusSmileCommand(val statusSmile: String) : ViewCommand<StoriesFragmentView>("showStatusSmile", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StoriesFragmentView) {
            view.showStatusSmile(statusSmile)
        }

    }
    /**
     * Holds the NewsStat reference and is removed from the queue after it is applied.
     */
    inner class ShowStoriesCommand(val story: NewsStat) : ViewCommand<StoriesFragmentView>("showStories", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoriesFragmentView) {
            view.showStories(story)
        }

    }
    }
