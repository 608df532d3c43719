/*
 * Queues widget-settings calls as Moxy commands and forwards each to all attached views, so a view
 * attaching later replays what is still queued. Each method calls beforeApply and returns while no
 * view is attached; otherwise it calls every view and then afterApply.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData

class `NewsWidgetSettingsFragmentView$$State` : MvpViewState<NewsWidgetSettingsFragmentView>(), NewsWidgetSettingsFragmentView {

    override fun showLoading(isLoading: Boolean) {
        val command = ShowLoadingCommand(isLoading)
        viewCommands.beforeApply(command)

        // The early return keeps the command queued for the next view that attaches.
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading(isLoading) }

        viewCommands.afterApply(command)
    }

    override fun showWidgets(widgets: List<NewsWidgetData>) {
        val command = ShowWidgetsCommand(widgets)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showWidgets(widgets) }

        viewCommands.afterApply(command)
    }

    override fun showError(error: Throwable) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(error) }

        viewCommands.afterApply(command)
    }

    /**
     * Each command uses its method name as the tag, so AddToEndSingleTagStrategy replaces only a
     * queued command of the same kind. For example, showLoading(true), then showWidgets(list),
     * then showLoading(false) leaves the widgets command followed by loading false, replayed in
     * that order.
     */
    inner class ShowLoadingCommand(
        val isLoading: Boolean
    ) : ViewCommand<NewsWidgetSettingsFragmentView>("showLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: NewsWidgetSettingsFragmentView) {
            view.showLoading(isLoading)
        }

    }

    inner class ShowWidgetsCommand(
        val widgets: List<NewsWidgetData>
    ) : ViewCommand<NewsWidgetSettingsFragmentView>("showWidgets", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: NewsWidgetSettingsFragmentView) {
            view.showWidgets(widgets)
        }

    }

    inner class ShowErrorCommand(
        val error: Throwable
    ) : ViewCommand<NewsWidgetSettingsFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: NewsWidgetSettingsFragmentView) {
            view.showError(error)
        }

    }

}
