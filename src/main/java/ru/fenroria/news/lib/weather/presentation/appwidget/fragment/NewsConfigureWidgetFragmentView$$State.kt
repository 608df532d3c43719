/*
 * Implements NewsConfigureWidgetFragmentView as a Moxy view state. Each view method wraps its call
 * and arguments in a Command and passes it through run, which brackets delivery with the command
 * queue's beforeApply and afterApply. Loading, preview, settings and error commands use
 * AddToEndSingleStrategy, so only the latest of each tag stays queued for replay. Widget pushes
 * and finish use OneExecutionStateStrategy and are dropped once delivered.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/**
 * Records each call as a command (tag = the method's name, strategy as on NewsConfigureWidgetFragmentView) and
 * forwards it to the attached views; a view attached later gets the kept commands replayed.
 */
class `NewsConfigureWidgetFragmentView$$State` : MvpViewState<NewsConfigureWidgetFragmentView>(),
    NewsConfigureWidgetFragmentView {

    /**
     * beforeApply always runs first, so the strategy can queue the command, or drop an earlier one
     * with the same tag, even while no view is attached.
     */
    private fun run(command: ViewCommand<NewsConfigureWidgetFragmentView>) {
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays queued and runs when a view
        // attaches instead of being lost.
        if (hasNotView()) return
        // Each attached view receives the command, and afterApply then lets a one-shot strategy
        // take it off the queue.
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    override fun showLoading(isLoading: Boolean) =
        run(Command("showLoading", AddToEndSingleStrategy::class.java) { it.showLoading(isLoading) })

    override fun createWidgetPreview(widgetType: NewsWidgetType) =
        run(Command("createWidgetPreview", AddToEndSingleStrategy::class.java) { it.createWidgetPreview(widgetType) })

    override fun showWidgetConfig(config: NewsWidgetConfig) =
        run(Command("showWidgetConfig", AddToEndSingleStrategy::class.java) { it.showWidgetConfig(config) })

    override fun showWidgetPreview(data: NewsDetailsWidget?, config: NewsWidgetConfig) =
        run(Command("showWidgetPreview", AddToEndSingleStrategy::class.java) { it.showWidgetPreview(data, config) })

    override fun showListWidgetPreview(list: List<NewsDetailsWidget>, config: NewsWidgetConfig) =
        run(Command("showListWidgetPreview", AddToEndSingleStrategy::class.java) { it.showListWidgetPreview(list, config) })

    override fun showError(error: Throwable) =
        run(Command("showError", AddToEndSingleStrategy::class.java) { it.showError(error) })

    /**
     * One-shot: this call pushes the layout to the home-screen widget, so a re-created view must
     * not repeat it.
     */
    override fun updateWidgetUI(widgetId: Int, data: NewsDetailsWidget, config: NewsWidgetConfig) =
        run(Command("updateWidgetUI", OneExecutionStateStrategy::class.java) { it.updateWidgetUI(widgetId, data, config) })

    override fun updateListWidgetUI(widgetId: Int, list: List<NewsDetailsWidget>, config: NewsWidgetConfig) =
        run(Command("updateListWidgetUI", OneExecutionStateStrategy::class.java) { it.updateListWidgetUI(widgetId, list, config) })

    override fun finish(isUpdate: Boolean) =
        run(Command("finish", OneExecutionStateStrategy::class.java) { it.finish(isUpdate) })

    /**
     * Hands its tag and strategy to ViewCommand; the call lambda captures the method's arguments,
     * so a replayed command repeats the exact original call.
     */
    class Command(
        tag: String,
        strategy: Class<out moxy.viewstate.strategy.StateStrategy>,
        private val call: (NewsConfigureWidgetFragmentView) -> Unit
    ) : ViewCommand<NewsConfigureWidgetFragmentView>(tag, strategy) {
        override fun apply(view: NewsConfigureWidgetFragmentView) = call(view)
    }
}
