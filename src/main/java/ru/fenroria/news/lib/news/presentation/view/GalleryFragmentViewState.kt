/*
 * Sends gallery view calls through Moxy's command queue, so views that attach later still receive
 * them. Each override builds a command and lets viewCommands.beforeApply record it according to
 * its strategy. It then forwards the call to every attached view and calls afterApply. The inner
 * command classes replay a stored call onto a view, and their strategies match the interface
 * annotations: AddToEndSingleStrategy for all but goBack, which uses OneExecutionStateStrategy.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.PhotoInfo
import unnamed.PhotoList

class `GalleryFragmentView$$State` : MvpViewState<GalleryFragmentView>(), GalleryFragmentView {
    override fun showPage(position: Int) {
        val command = ShowPageCommand(position)
        // Recording happens before the view check, so a call made with no view attached is kept
        // and replayed on attach. AddToEndSingleStrategy drops an earlier queued showPage first,
        // so showPage(2) then showPage(5) leaves only page 5.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here, skipping afterApply, and the command stays
        // queued.
        if (hasNotView()){
            return
        }

        views.forEach { it.showPage(position) }

        viewCommands.afterApply(command)
    }

    override fun updateElementsVisibility(visible: Boolean) {
        val command = UpdateElementsVisibilityCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.updateElementsVisibility(visible) }

        viewCommands.afterApply(command)
    }

    override fun hideSystemUI() {
        val command = HideSystemUICommand()
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.hideSystemUI() }

        viewCommands.afterApply(command)
    }

    override fun updateInformation(item: PhotoInfo) {
        val command = UpdateInformationCommand(item)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.updateInformation(item) }

        viewCommands.afterApply(command)
    }

    override fun setPhotos(photos: PhotoList) {
        val command = SetPhotosCommand(photos)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.setPhotos(photos) }

        viewCommands.afterApply(command)
    }

    override fun toggleSystemUI() {
        val command = ToggleSystemUICommand()
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.toggleSystemUI() }

        viewCommands.afterApply(command)
    }

    override fun goBack() {
        val command = GoBackCommand()
        // beforeApply appends this one-shot command, and afterApply removes it once views have run
        // it, so navigation is not repeated on a later attach. If no view is attached, it waits in
        // the queue and runs once on attach.
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.goBack() }

        viewCommands.afterApply(command)
    }

    /**
     * Stores the page index, so a view attaching later is moved to the same page.
     */
    inner class ShowPageCommand(val page: Int): ViewCommand<GalleryFragmentView>(
        "showPage",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.showPage(page)
        }
    }

    inner class UpdateElementsVisibilityCommand(val visible: Boolean): ViewCommand<GalleryFragmentView>(
        "updateElementsVisibility",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.updateElementsVisibility(visible)
        }
    }

    inner class HideSystemUICommand: ViewCommand<GalleryFragmentView>(
        "hideSystemUI",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.hideSystemUI()
        }
    }

    inner class UpdateInformationCommand(val information: PhotoInfo): ViewCommand<GalleryFragmentView>(
        "updateInformation",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.updateInformation(information)
        }
    }

    inner class GoBackCommand: ViewCommand<GalleryFragmentView>(
        "goBack",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.goBack()
        }
    }

    /**
     * Holds the PhotoList reference, and replay hands that same object to the new view.
     */
    inner class SetPhotosCommand(val photos: PhotoList): ViewCommand<GalleryFragmentView>(
        "setPhotos",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.setPhotos(photos)
        }
    }

    /**
     * Carries no arguments, and the queue keeps at most one of these at a time.
     */
    inner class ToggleSystemUICommand: ViewCommand<GalleryFragmentView>(
        "toggleSystemUI",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: GalleryFragmentView) {
            view.toggleSystemUI()
        }
    }

}
