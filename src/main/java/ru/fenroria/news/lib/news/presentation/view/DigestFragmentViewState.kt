/*
 * Sits between a presenter and its DigestFragmentView instances. Every interface call is wrapped
 * in a command object, recorded in viewCommands according to its strategy, and forwarded to each
 * attached view. Because the record outlives the views, a view that attaches after being recreated
 * is brought up to date by replaying the stored commands. Every method follows the same order:
 * beforeApply, an early return when no view is attached, delivery, then afterApply.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.ItemListHolder
import unnamed.MenuCache

/**
 * The strategy and tag given to each command class below decide what the record keeps, so they
 * must match the annotations on DigestFragmentView for replay to behave as declared.
 */
open class `DigestFragmentView$$State` : MvpViewState<DigestFragmentView>(), DigestFragmentView {

    override fun showError(error: Throwable) {
        val command = ShowErrorCommand(error)
        // Recorded before the view check, so a call made while no view is attached is still
        // replayed on the next attach; moving this below the return would lose it.
        viewCommands.beforeApply(command)

        // When no view is attached, the command simply waits in viewCommands.
        if (hasNotView()) {
            return
        }

        // Attached views receive the call directly; the command's apply method is what replay to a
        // later view uses.
        views.forEach {
            it.showError(error = error)
        }

        // Lets the strategy tidy up after delivery: a one-shot command is removed here, while a
        // retained one stays.
        viewCommands.afterApply(command)
    }

    override fun showData(data: ItemListHolder) {
        // Tagged lifeCycle, so recording it removes any stored showError, showLoading or earlier
        // showData command.
        val command = ShowDataCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showData(data = data)
        }

        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showLoading()
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorLabel(error: Throwable) {
        val command = ShowErrorLabelCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showErrorLabel(error)
        }

        viewCommands.afterApply(command)
    }

    override fun hideErrorLabel() {
        val command = HideErrorLabelCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.hideErrorLabel()
        }

        viewCommands.afterApply(command)
    }

    override fun showLoadingLabel(show: Boolean) {
        // Replaces any stored ShowLoadingLabelCommand, so showLoadingLabel(true) followed by
        // showLoadingLabel(false) leaves only false to replay.
        val command = ShowLoadingLabelCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showLoadingLabel(show)
        }

        viewCommands.afterApply(command)
    }

    override fun setOverflowMenuData(menuData: MenuCache) {
        // Kept so that a re-attached view gets the menu contents back; showOverflowMenu, by
        // contrast, is not replayed once delivered.
        val command = SetOverflowMenuDataCommand(menuData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.setOverflowMenuData(menuData)
        }

        viewCommands.afterApply(command)
    }

    override fun showOverflowMenu(show: Boolean) {
        val command = ShowOverflowMenuCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showOverflowMenu(show)
        }

        viewCommands.afterApply(command)
    }

    override fun showMigrationDialog(viewType: Int) {
        val command = ShowMigrationDialogCommand(viewType)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showMigrationDialog(viewType)
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToVideo() {
        val command = NavigateToVideoCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.navigateToVideo()
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToGallery() {
        val command = NavigateToGalleryCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.navigateToGallery()
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToStories() {
        val command = NavigateToStoriesCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.navigateToStories()
        }

        viewCommands.afterApply(command)
    }

    override fun navigateToYoutubeVideo(videoUrl: String) {
        // The command holds the URL, so a call made with no view attached can still reach the next
        // view.
        val command = NavigateToYoutubeVideoCommand(videoUrl)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.navigateToYoutubeVideo(videoUrl)
        }

        viewCommands.afterApply(command)
    }

    override fun showSearchTitle(search: String) {
        val command = ShowSearchTitleCommand(search)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showSearchTitle(search)
        }

        viewCommands.afterApply(command)
    }

    override fun showTTT() {
        val command = ShowTttCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showTTT()
        }

        viewCommands.afterApply(command)
    }


    /**
     * Replayed through apply on attach; the lifeCycle tag ties it to ShowDataCommand and
     * ShowLoadingCommand under AddToEndSingleTagStrategy.
     */
    inner class ShowErrorCommand(val error: Throwable)
        : ViewCommand<DigestFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showError(error = error)
        }
    }

    inner class ShowDataCommand(val data: ItemListHolder)
        : ViewCommand<DigestFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showData(data = data)
        }
    }

    inner class ShowLoadingCommand
        : ViewCommand<DigestFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showLoading()
        }
    }

    /**
     * OneExecutionStateStrategy makes no use of the tag; the command is removed after its single
     * delivery.
     */
    inner class ShowErrorLabelCommand(val error: Throwable)
        : ViewCommand<DigestFragmentView>("showErrorLabel", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showErrorLabel(error)
        }
    }

    inner class HideErrorLabelCommand
        : ViewCommand<DigestFragmentView>("hideErrorLabel", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.hideErrorLabel()
        }
    }

    /**
     * AddToEndSingleStrategy matches by command class, so the tag string here does not affect
     * which stored entry is replaced.
     */
    inner class ShowLoadingLabelCommand(val show: Boolean)
        : ViewCommand<DigestFragmentView>("showLoadingLabel", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showLoadingLabel(show)
        }
    }

    inner class SetOverflowMenuDataCommand(val menuData: MenuCache)
        : ViewCommand<DigestFragmentView>("setOverflowMenuData", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.setOverflowMenuData(menuData = menuData)
        }
    }

    /**
     * Delivered once; unlike the menu data, the open or closed state is not restored on a later
     * attach.
     */
    inner class ShowOverflowMenuCommand(val show: Boolean)
        : ViewCommand<DigestFragmentView>("showOverflowMenu", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showOverflowMenu(show = show)
        }
    }

    inner class ShowMigrationDialogCommand(val viewType: Int)
        : ViewCommand<DigestFragmentView>("showMigrationDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showMigrationDialog(viewType = viewType)
        }
    }

    /**
     * The navigate commands reach the views once and are then removed, so navigation is not
     * repeated when a view re-attaches.
     */
    inner class NavigateToVideoCommand
        : ViewCommand<DigestFragmentView>("navigateToVideo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.navigateToVideo()
        }
    }

    inner class NavigateToGalleryCommand
        : ViewCommand<DigestFragmentView>("navigateToGallery", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.navigateToGallery()
        }
    }

    inner class NavigateToStoriesCommand
        : ViewCommand<DigestFragmentView>("navigateToStories", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.navigateToStories()
        }
    }

    inner class NavigateToYoutubeVideoCommand(val videoUrl: String)
        : ViewCommand<DigestFragmentView>("navigateToYoutubeVideo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.navigateToYoutubeVideo(videoUrl)
        }
    }

    /**
     * Search text is held only until it is delivered; after a re-attach, the title is not restored
     * from here.
     */
    inner class ShowSearchTitleCommand(val search: String)
        : ViewCommand<DigestFragmentView>("showSearchTitle", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showSearchTitle(search)
        }
    }

    /**
     * Replays showTTT once to a view that was absent when it was called, then is removed.
     */
    inner class ShowTttCommand
        : ViewCommand<DigestFragmentView>("showTTT", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestFragmentView) {
            view.showTTT()
        }
    }
}
