/*
 * Records each DigestPhotoFragmentView call as a command and forwards it to every attached view,
 * keeping a log that brings later views up to date. Six of the seven commands use
 * AddToEndSingleStrategy, so only the newest of each kind survives; goBack is one-shot. Every
 * method records with beforeApply before checking for a view, and calls afterApply after delivery.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.PhotoBundle
import unnamed.PhotoInfo

open class `DigestPhotoFragmentView$$State` : MvpViewState<DigestPhotoFragmentView>(),
    DigestPhotoFragmentView {

    override fun goBack() {
        val command = GoBackCommand()
        // Recording first keeps a back request made while no view is attached, so the next view
        // still navigates back.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.goBack()
        }

        // OneExecutionStateStrategy drops the command here, so goBack is not repeated on a later
        // attach.
        viewCommands.afterApply(command)
    }

    override fun updateInformation(information: PhotoInfo) {
        val command = UpdateInformationCommand(information)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.updateInformation(information)
        }

        viewCommands.afterApply(command)
    }

    override fun showPage(page: Int) {
        // Replaces any stored ShowPageCommand, so showPage(2) followed by showPage(5) leaves only
        // 5 to restore.
        val command = ShowPageCommand(page)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showPage(page)
        }

        viewCommands.afterApply(command)
    }

    override fun setPhotos(photos: PhotoBundle) {
        // New commands go to the end, so replay follows the order of the latest calls: setPhotos
        // then showPage replays the photos first, but a later setPhotos moves it after the page.
        val command = SetPhotosCommand(photos)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.setPhotos(photos)
        }

        viewCommands.afterApply(command)
    }

    override fun updateElementsVisibility(visible: Boolean) {
        // updateElementsVisibility(true) followed by updateElementsVisibility(false) leaves only
        // false for replay.
        val command = UpdateElementsVisibilityCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.updateElementsVisibility(visible)
        }

        viewCommands.afterApply(command)
    }

    override fun toggleSystemUI() {
        val command = ToggleSystemUiCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.toggleSystemUI()
        }

        viewCommands.afterApply(command)
    }

    override fun hideSystemUI() {
        // Stored under its own command class, so it is replaced only by a newer hideSystemUI call
        // and not by toggleSystemUI.
        val command = HideSystemUiCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.hideSystemUI()
        }

        viewCommands.afterApply(command)
    }


    /**
     * The tag goBack plays no part in OneExecutionStateStrategy; removal follows delivery.
     */
    inner class GoBackCommand : ViewCommand<DigestPhotoFragmentView>("goBack", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.goBack()
        }
    }

    /**
     * Holds the PhotoInfo for replay until a newer updateInformation call removes it.
     */
    inner class UpdateInformationCommand(val information: PhotoInfo)
        : ViewCommand<DigestPhotoFragmentView>("updateInformation", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.updateInformation(information)
        }
    }

    inner class ShowPageCommand(val page: Int)
        : ViewCommand<DigestPhotoFragmentView>("showPage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.showPage(page)
        }
    }

    /**
     * Keeps the bundle reference for as long as it is the latest setPhotos call.
     */
    inner class SetPhotosCommand(val photos: PhotoBundle)
        : ViewCommand<DigestPhotoFragmentView>("setPhotos", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.setPhotos(photos)
        }
    }

    inner class UpdateElementsVisibilityCommand(val visible: Boolean)
        : ViewCommand<DigestPhotoFragmentView>("updateElementsVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.updateElementsVisibility(visible)
        }
    }

    /**
     * Each toggleSystemUI call replaces the previously stored one, so at most one toggle is kept
     * for replay.
     */
    inner class ToggleSystemUiCommand
        : ViewCommand<DigestPhotoFragmentView>("toggleSystemUI", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.toggleSystemUI()
        }
    }

    inner class HideSystemUiCommand
        : ViewCommand<DigestPhotoFragmentView>("hideSystemUI", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DigestPhotoFragmentView) {
            view.hideSystemUI()
        }
    }
}
