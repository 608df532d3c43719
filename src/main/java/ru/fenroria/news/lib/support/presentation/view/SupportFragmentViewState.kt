/*
 * Sends each SupportFragmentView call to every attached view and also records it as a command in
 * Moxy's queue, so a view that attaches later gets the replay its strategy allows. Each method
 * builds one command and queues it. It then either stops because no view is attached, or applies
 * the command and lets the queue finish it.
 */
package ru.fenroria.news.lib.support.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.FeedbackForm

class `SupportFragmentView$$State` : MvpViewState<SupportFragmentView>(), SupportFragmentView {
    override fun initForm(form: FeedbackForm) {
        InitFormCommand(form).also {
            viewCommands.beforeApply(it)

            // Returning here skips afterApply, so the command stays queued and runs when a view
            // attaches; for a one-execution command, afterApply is the step that drops it once it
            // has been delivered.
            if (hasNotView()) return

            views.forEach { view ->
                view.initForm(form)
            }

            viewCommands.afterApply(it)
        }
    }

    override fun onPosted() {
        OnPostedCommand().also {
            viewCommands.beforeApply(it)

            if (hasNotView()) return

            views.forEach { view ->
                view.onPosted()
            }

            viewCommands.afterApply(it)
        }
    }

    override fun onFailed() {
        OnFailedCommand().also {
            viewCommands.beforeApply(it)

            if (hasNotView()) return

            views.forEach { view ->
                view.onFailed()
            }

            viewCommands.afterApply(it)
        }
    }

    /**
     * Carries the form so that a replay after reattachment sets up the same data; under its
     * strategy only the latest initForm stays queued.
     */
    inner class InitFormCommand(val form: FeedbackForm)
        : ViewCommand<SupportFragmentView>("initForm", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SupportFragmentView) {
            view.initForm(form)
        }
    }

    inner class OnPostedCommand
        : ViewCommand<SupportFragmentView>("onPosted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SupportFragmentView) {
            view.onPosted()
        }
    }

    inner class OnFailedCommand
        : ViewCommand<SupportFragmentView>("onFailed", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SupportFragmentView) {
            view.onFailed()
        }
    }
}
