/*
 * Records the two DigestVideoFragmentView commands and forwards them to every attached view. A
 * view that attaches later therefore receives any pending goBack and the latest setVideos.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.DayBundleParameter

/**
 * goBack is one-shot and never replayed. setVideos is stored under AddToEndSingleTagStrategy.
 */
open class `DigestVideoFragmentView$$State` : MvpViewState<DigestVideoFragmentView>(), DigestVideoFragmentView {

    override fun goBack() {
        val command = GoBackCommand()
        // Recorded before the view check, so a back request made with no view attached is still
        // delivered on the next attach.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.goBack()
        }

        viewCommands.afterApply(command)
    }

    override fun setVideos(dayBundleParameter: DayBundleParameter) {
        val command = SetVideosCommand(dayBundleParameter)
        // The strategy drops any stored command tagged setVideos, so setVideos(a) followed by
        // setVideos(b) replays only b.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.setVideos(dayBundleParameter)
        }

        viewCommands.afterApply(command)
    }

    inner class GoBackCommand
        : ViewCommand<DigestVideoFragmentView>("goBack", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestVideoFragmentView) {
            view.goBack()
        }
    }

    /**
     * The tag setVideos is the key the tag strategy matches on, so changing it changes which
     * stored command a new call replaces.
     */
    inner class SetVideosCommand(val videos: DayBundleParameter)
        : ViewCommand<DigestVideoFragmentView>("setVideos", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: DigestVideoFragmentView) {
            view.setVideos(videos)
        }
    }
}
