/*
 * Implements the view interface as a Moxy view state between the presenter and the attached views.
 * Each call wraps its arguments in a ViewCommand, offers it to the command queue, then forwards it
 * to every attached view. The strategy on the command decides what stays queued, and Moxy replays
 * the queued commands to a view that attaches later. The order beforeApply, view check, forward,
 * afterApply, repeated in every override, is what lets a detached call still reach the next view.
 * The tag strategies group commands by the first constructor argument.
 */
package ru.fenroria.news.lib.news.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Each inner command passes a tag and a strategy to ViewCommand. The strategy must match the
 * annotation on the interface method, or replay would treat the call differently from what the
 * interface declares.
 */
class `NewsDetailsFragmentView$$State` : MvpViewState<NewsDetailsFragmentView>(), NewsDetailsFragmentView {

    /**
     * Under SkipStrategy this command is only handed to beforeApply and afterApply and is never
     * stored.
     */
    inner class OpenUrlCommand(val url: String) : ViewCommand<NewsDetailsFragmentView>("openURL", SkipStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.openURL(url)
        }
    }

    inner class CallUpCommand(val phoneNumber: String) : ViewCommand<NewsDetailsFragmentView>("callUp", SkipStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.callUp(phoneNumber)
        }
    }

    /**
     * OneExecutionStateStrategy keeps it from beforeApply until afterApply. When no view is
     * attached, afterApply is not reached, so the list stays queued until it has been replayed
     * once.
     */
    inner class SetListCommand(val items: List<@JvmSuppressWildcards Any>) : ViewCommand<NewsDetailsFragmentView>("setList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.setList(items)
        }
    }

    inner class AddDataToBottomCommand(val items: List<Any>) : ViewCommand<NewsDetailsFragmentView>("addDataToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.addDataToBottom(items)
        }
    }

    inner class ShowProgressBarCommand : ViewCommand<NewsDetailsFragmentView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showProgressBar()
        }
    }

    /**
     * The position field carries the value the interface names scrollTop.
     */
    inner class ScrollTopClickCommand(val position: Int) : ViewCommand<NewsDetailsFragmentView>("scrollTopClick", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.scrollTopClick(position)
        }
    }

    inner class CountCommentsCommand(val count: Long) : ViewCommand<NewsDetailsFragmentView>("countComments", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.countComments(count)
        }
    }

    inner class ChangeSharedElementCommand(val fromIndex: Int, val toIndex: Int) : ViewCommand<NewsDetailsFragmentView>("changeSharedElement", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.changeSharedElement(fromIndex, toIndex)
        }
    }

    inner class NavigateToGalleryCommand : ViewCommand<NewsDetailsFragmentView>("navigateToGallery", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.navigateToGallery()
        }
    }

    inner class IncrementVotesCommand(val newsId: Long, val up: Boolean) : ViewCommand<NewsDetailsFragmentView>("incrementVotes", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.incrementVotes(newsId, up)
        }
    }

    /**
     * The visible field receives the scrollUp flag. AddToEndSingleStrategy drops an earlier
     * ChangeCommentButtonAppearanceCommand when a new one arrives, so at most one is queued.
     */
    inner class ChangeCommentButtonAppearanceCommand(val visible: Boolean) : ViewCommand<NewsDetailsFragmentView>("changeCommentButtonAppearance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.changeCommentButtonAppearance(visible)
        }
    }

    /**
     * number is null when the caller relied on the interface default.
     */
    inner class ShowCommentButtonCommand(val visible: Boolean, val number: Long?) : ViewCommand<NewsDetailsFragmentView>("showCommentButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showCommentButton(visible, number)
        }
    }

    inner class ShowBottomLoadingCommand(val visible: Boolean) : ViewCommand<NewsDetailsFragmentView>("showBottomLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showBottomLoading(visible)
        }
    }

    /**
     * Values pass through unchecked. For example, start 3 and count 2 reach the view as
     * removeData(3, 2, notifyAll), and this class does no range or sign check.
     */
    inner class RemoveDataCommand(val start: Int, val count: Int, val notifyAll: Boolean) : ViewCommand<NewsDetailsFragmentView>("removeData", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.removeData(start, count, notifyAll)
        }
    }

    inner class ShowTestResultCommand(val score: Int) : ViewCommand<NewsDetailsFragmentView>("showTestResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showTestResult(score)
        }
    }

    inner class ScrollToPositionCommand(val position: Int) : ViewCommand<NewsDetailsFragmentView>("scrollToPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.scrollToPosition(position)
        }
    }

    /**
     * Its tag is broadcastLabel, shared with ShowBroadcastLabelCommand. For example,
     * showBroadcastLabel(5) followed by hideBroadcastLabel leaves only the hide command queued.
     */
    inner class HideBroadcastLabelCommand : ViewCommand<NewsDetailsFragmentView>("broadcastLabel", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.hideBroadcastLabel()
        }
    }

    inner class ShowBroadcastLabelCommand(val position: Int) : ViewCommand<NewsDetailsFragmentView>("broadcastLabel", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showBroadcastLabel(position)
        }
    }

    inner class SetFavoriteIconCommand(val favorite: Boolean) : ViewCommand<NewsDetailsFragmentView>("setFavoriteIcon", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.setFavoriteIcon(favorite)
        }
    }

    inner class ShareNewsCommand(val text: String) : ViewCommand<NewsDetailsFragmentView>("shareNews", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.shareNews(text)
        }
    }

    /**
     * Shares the "lifeCycle" tag with the error, news and loading commands, so
     * AddToEndSingleTagStrategy handles all four under one key.
     */
    inner class ShowLongreadCommand(val text: String) : ViewCommand<NewsDetailsFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showLongread(text)
        }
    }

    inner class ShowLoadingLabelCommand(val visible: Boolean) : ViewCommand<NewsDetailsFragmentView>("showLoadingLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showLoadingLabel(visible)
        }
    }

    inner class OnUserPollImagesFailedCommand : ViewCommand<NewsDetailsFragmentView>("onUserPollImagesFailed", SkipStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.onUserPollImagesFailed()
        }
    }

    inner class ShowErrorCommand( val error: Throwable) : ViewCommand<NewsDetailsFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showError(error)
        }
    }

    inner class ShowMatureDialogCommand( val visible: Boolean) : ViewCommand<NewsDetailsFragmentView>("showMatureDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showMatureDialog(visible)
        }
    }

    /**
     * This shows how the shared lifeCycle tag works. If showLoading and then showNews(items) are
     * called while detached, only this command stays queued, so the reattached view gets the list
     * without a loading state.
     */
    inner class ShowNewsCommand( val items: List<Any>) : ViewCommand<NewsDetailsFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showNews(items)
        }
    }

    inner class ShowLoadingCommand() : ViewCommand<NewsDetailsFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: NewsDetailsFragmentView) {
            view.showLoading()
        }
    }
    
    /**
     * Every override below follows these same steps. Under SkipStrategy, beforeApply records
     * nothing, so the early return loses the request when no view is attached.
     */
    override fun openURL(url: String) {
        val command = OpenUrlCommand(url)
        // beforeApply runs first so that a kept command is already queued when the check below
        // returns early.
        viewCommands.beforeApply(command)
        // With no attached view, the call stops here, and a later attach replays only what the
        // strategy kept.
        if (hasNotView()) {
            return
        }

        // More than one view can be attached to one state, and each one receives the call.
        views.forEach { it.openURL(url) }

        // This runs only after delivery. For one-execution commands it removes the queued copy;
        // for the other strategies the queue stays as beforeApply left it.
        viewCommands.afterApply(command)
    }

    override fun callUp(phoneNumber: String) {
        val command = CallUpCommand(phoneNumber)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.callUp(phoneNumber) }

        viewCommands.afterApply(command)
    }

    /**
     * An attached view gets the list now and afterApply drops it. Otherwise the list waits in the
     * queue for the next attach.
     */
    override fun setList(items: List<@JvmSuppressWildcards Any>) {
        val command = SetListCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.setList(items) }

        viewCommands.afterApply(command)
    }

    override fun addDataToBottom(items: List<Any>) {
        val command = AddDataToBottomCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.addDataToBottom(items) }

        viewCommands.afterApply(command)
    }

    override fun showProgressBar() {
        val command = ShowProgressBarCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressBar() }

        viewCommands.afterApply(command)
    }

    override fun scrollTopClick(position: Int) {
        val command = ScrollTopClickCommand(position)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.scrollTopClick(position) }

        viewCommands.afterApply(command)
    }

    override fun countComments(unreadCount: Long) {
        val command = CountCommentsCommand(unreadCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.countComments(unreadCount) }

        viewCommands.afterApply(command)
    }

    override fun changeSharedElement(fromPosition: Int, toPosition: Int) {
        val command = ChangeSharedElementCommand(fromPosition, toPosition)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.changeSharedElement(fromPosition, toPosition) }

        viewCommands.afterApply(command)
    }

    override fun navigateToGallery() {
        val command = NavigateToGalleryCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.navigateToGallery() }

        viewCommands.afterApply(command)
    }

    override fun incrementVotes(id: Long, isUp: Boolean) {
        val command = IncrementVotesCommand(id, isUp)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.incrementVotes(id, isUp) }

        viewCommands.afterApply(command)
    }

    /**
     * The interface does not annotate this method, so it takes the class default. Repeated scroll
     * toggles leave only the last value for replay.
     */
    override fun changeCommentButtonAppearance(scrollUp: Boolean) {
        val command = ChangeCommentButtonAppearanceCommand(scrollUp)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.changeCommentButtonAppearance(scrollUp) }

        viewCommands.afterApply(command)
    }

    /**
     * An override cannot declare defaults, so a call through the interface that omits number still
     * passes null here.
     */
    override fun showCommentButton(isVisible: Boolean, number: Long?) {
        val command = ShowCommentButtonCommand(isVisible, number)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showCommentButton(isVisible, number) }

        viewCommands.afterApply(command)
    }

    override fun showBottomLoading(isBottomLoadingVisible: Boolean) {
        val command = ShowBottomLoadingCommand(isBottomLoadingVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showBottomLoading(isBottomLoadingVisible) }

        viewCommands.afterApply(command)
    }

    override fun removeData(fromPosition: Int, itemCount: Int, isFullList: Boolean) {
        val command = RemoveDataCommand(fromPosition, itemCount, isFullList)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.removeData(fromPosition, itemCount, isFullList) }

        viewCommands.afterApply(command)
    }

    override fun showTestResult(result: Int) {
        val command = ShowTestResultCommand(result)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showTestResult(result) }

        viewCommands.afterApply(command)
    }

    override fun scrollToPosition(position: Int) {
        val command = ScrollToPositionCommand(position)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.scrollToPosition(position) }

        viewCommands.afterApply(command)
    }

    /**
     * The queued copy replaces any earlier show command, so a view that attaches later also starts
     * with the label hidden.
     */
    override fun hideBroadcastLabel() {
        val command = HideBroadcastLabelCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.hideBroadcastLabel() }

        viewCommands.afterApply(command)
    }

    override fun showBroadcastLabel(position: Int) {
        val command = ShowBroadcastLabelCommand(position)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showBroadcastLabel(position) }

        viewCommands.afterApply(command)
    }

    /**
     * The class default keeps only the newest flag, so a reattached view shows the favorite state
     * from the last call.
     */
    override fun setFavoriteIcon(isFavorite: Boolean) {
        val command = SetFavoriteIconCommand(isFavorite)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.setFavoriteIcon(isFavorite) }

        viewCommands.afterApply(command)
    }

    override fun shareNews(url: String) {
        val command = ShareNewsCommand(url)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.shareNews(url) }

        viewCommands.afterApply(command)
    }

    /**
     * A later showError, showNews or showLoading removes this text from the queue, because all
     * four share the lifeCycle tag.
     */
    override fun showLongread(text: String) {
        val command = ShowLongreadCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLongread(text) }

        viewCommands.afterApply(command)
    }

    override fun showLoadingLabel(isVisible: Boolean) {
        val command = ShowLoadingLabelCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoadingLabel(isVisible) }

        viewCommands.afterApply(command)
    }

    /**
     * A failure reported while no view is attached is never shown.
     */
    override fun onUserPollImagesFailed() {
        val command = OnUserPollImagesFailedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.onUserPollImagesFailed() }

        viewCommands.afterApply(command)
    }

    /**
     * Recorded under the "lifeCycle" tag rather than "showError", so how it is kept depends on
     * AddToEndSingleTagStrategy and on the other lifeCycle commands.
     */
    override fun showError(error: Throwable) {
        // The Throwable stays referenced in the queue for as long as it is the newest lifeCycle
        // command.
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(error) }

        viewCommands.afterApply(command)
    }

    /**
     * Once a view has applied it, a recreated view does not receive the dialog request again.
     */
    override fun showMatureDialog(showFlag: Boolean) {
        val command = ShowMatureDialogCommand(showFlag)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showMatureDialog(showFlag) }

        viewCommands.afterApply(command)
    }

    override fun showNews(items: List<Any>) {
        val command = ShowNewsCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showNews(items) }

        viewCommands.afterApply(command)
    }

    /**
     * This removes any queued news, longread or error. Replay shows loading only if no lifeCycle
     * command came after it.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading() }

        viewCommands.afterApply(command)
    }
}
