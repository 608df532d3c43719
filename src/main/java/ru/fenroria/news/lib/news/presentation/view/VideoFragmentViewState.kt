/*
 * Records each VideoFragmentView call as a command in the Moxy view state, then forwards it to
 * every attached view. beforeApply runs before the view check, so a command is kept even when no
 * view is attached and can reach views that attach later; afterApply runs only after delivery.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.VideoList

class `VideoFragmentView$$State` : MvpViewState<VideoFragmentView>(), VideoFragmentView {

    override fun setVideos(videos: VideoList) {
        val command = SetVideosCommand(videos)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.setVideos(videos) }
        viewCommands.afterApply(command)
    }

    override fun goBack() {
        val command = GoBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.goBack() }
        viewCommands.afterApply(command)
    }

    inner class SetVideosCommand(val videos: VideoList) :
        ViewCommand<VideoFragmentView>("setVideos", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.setVideos(videos)
        }
    }

    /**
     * Its one-execution strategy keeps back navigation from being replayed when a view reattaches.
     */
    inner class GoBackCommand : ViewCommand<VideoFragmentView>("goBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoFragmentView) {
            view.goBack()
        }
    }

}
