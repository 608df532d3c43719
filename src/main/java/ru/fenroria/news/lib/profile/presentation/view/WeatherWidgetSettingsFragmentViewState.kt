/*
 * Forwards the weather widget settings calls to attached views and keeps the latest of each for
 * replay. Every method queues its command with beforeApply and returns if no view is attached;
 * otherwise it calls each view and then afterApply. All three commands use
 * AddToEndSingleTagStrategy with their method names as tags. The queue therefore holds at most one
 * error, one widget list and one loading flag.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import unnamed.WeatherWidget

class `WeatherWidgetSettingsFragmentView$$State` :
        MvpViewState<WeatherWidgetSettingsFragmentView>(),
        WeatherWidgetSettingsFragmentView {

    override fun showError(throwable: Throwable) {
        val command = ShowErrorCommand(throwable)
        viewCommands.beforeApply(command)

        // Returning here leaves the error queued for the next view that attaches.
        if (hasNotView()) return

        views.forEach {
            it.showError(throwable)
        }
        viewCommands.afterApply(command)
    }

    override fun showWidgets(widgets: List<WeatherWidget>) {
        val command = ShowWidgetsCommand(widgets)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showWidgets(widgets)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLoading(loading)
        }
        viewCommands.afterApply(command)
    }

    class ShowErrorCommand(
            val throwable: Throwable
    ) : ViewCommand<WeatherWidgetSettingsFragmentView>("showError",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherWidgetSettingsFragmentView) {
            view.showError(throwable)
        }
    }

    /**
     * A new widget list replaces the queued one. With no view attached, showWidgets(a) then
     * showWidgets(b) replays only b, while a queued error or loading flag is kept.
     */
    class ShowWidgetsCommand(
            val widgets: List<WeatherWidget>
    ) : ViewCommand<WeatherWidgetSettingsFragmentView>("showWidgets",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherWidgetSettingsFragmentView) {
            view.showWidgets(widgets)
        }
    }

    class ShowLoadingCommand(
            val loading: Boolean
    ) : ViewCommand<WeatherWidgetSettingsFragmentView>("showLoading",
            AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherWidgetSettingsFragmentView) {
            view.showLoading(loading)
        }
    }

}
