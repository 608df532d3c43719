/*
 * Queues each call on the widget configuration view as a Moxy command and forwards it to the
 * attached views. A view that attaches later is replayed whatever the command strategies kept.
 * Every override runs in the same order: build the command, let its strategy edit the queue in
 * beforeApply, and stop there if no view is attached. Otherwise it delivers the call to every view
 * and then calls afterApply. Each command carries its own tag, so tag-based replacement here only
 * drops an older command of the same kind. updateWidgetUI and finish are one-shot and leave the
 * queue once delivered.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.WidgetConfig
import unnamed.WidgetData

class `ConfigureWidgetFragmentView$$State` : MvpViewState<ConfigureWidgetFragmentView>(),
    ConfigureWidgetFragmentView {
    override fun createWidgetPreview() {
        val command = ConfigureWidgetCreatePreviewCommand()
        viewCommands.beforeApply(command)
        // Returning here leaves the command queued, since beforeApply already ran, which lets
        // finish or updateWidgetUI reach a view that attaches later.
        if (hasNotView()) return
        views.forEach { it.createWidgetPreview() }
        viewCommands.afterApply(command)
    }

    override fun finish(finished: Boolean) {
        val command = ConfigureWidgetFinishCommand(finished)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.finish(finished) }
        // After afterApply the one-shot finish command is out of the queue, so a recreated view is
        // not finished a second time.
        viewCommands.afterApply(command)
    }

    override fun updateWidgetUI(widgetId: Int, widgetPreview: WidgetData, widgetConfig: WidgetConfig) {
        // All three arguments are stored in the command, so a delayed delivery uses exactly the
        // arguments given to this call.
        val command = ConfigureWidgetUpdateWidgetUICommand(widgetId, widgetPreview, widgetConfig)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.updateWidgetUI(widgetId, widgetPreview, widgetConfig) }
        viewCommands.afterApply(command)
    }

    override fun showWidgetConfig(widgetConfig: WidgetConfig) {
        val command = ConfigureWidgetShowWidgetConfigCommand(widgetConfig)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showWidgetConfig(widgetConfig) }
        viewCommands.afterApply(command)
    }

    override fun showWidgetPreview(widgetPreview: WidgetData, widgetConfig: WidgetConfig) {
        val command = ConfigureWidgetShowWidgetPreviewCommand(widgetPreview, widgetConfig)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showWidgetPreview(widgetPreview, widgetConfig) }
        viewCommands.afterApply(command)
    }

    override fun showError(error: Throwable) {
        val command = ConfigureWidgetShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(error) }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ConfigureWidgetShowLoadingCommand(loading)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLoading(loading) }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy: the command is queued in beforeApply and removed in afterApply,
     * so it runs exactly once, either now or on the next attach.
     */
    inner class ConfigureWidgetUpdateWidgetUICommand(widgetId: Int, widgetPreview: WidgetData, widgetConfig: WidgetConfig) :
        ViewCommand<ConfigureWidgetFragmentView>("updateWidgetUI", OneExecutionStateStrategy::class.java) {
        val widgetId = widgetId
        val widgetPreview = widgetPreview
        val widgetConfig = widgetConfig

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.updateWidgetUI(widgetId, widgetPreview, widgetConfig)
        }
    }

    inner class ConfigureWidgetFinishCommand (finished: Boolean) :
            ViewCommand<ConfigureWidgetFragmentView>("finish", OneExecutionStateStrategy::class.java) {
        val finished = finished

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.finish(finished)
        }
    }

    /**
     * The showLoading tag is used by no other command here, so only the latest loading flag is
     * kept: showLoading(true) then showLoading(false) leaves just false for replay.
     */
    inner class ConfigureWidgetShowLoadingCommand(loading: Boolean) :
        ViewCommand<ConfigureWidgetFragmentView>("showLoading", AddToEndSingleTagStrategy::class.java) {
        val loading = loading

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.showLoading(loading)
        }
    }

    /**
     * Uses its own showError tag, so a newer error replaces an older one. A queued error is not
     * removed by later loading or preview commands.
     */
    inner class ConfigureWidgetShowErrorCommand(error: Throwable) :
        ViewCommand<ConfigureWidgetFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {
        val error = error

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.showError(error)
        }
    }

    /**
     * Replaced only by a newer preview command with the same tag, so only the last preview and its
     * config are replayed.
     */
    inner class ConfigureWidgetShowWidgetPreviewCommand(widgetPreview: WidgetData, widgetConfig: WidgetConfig) :
        ViewCommand<ConfigureWidgetFragmentView>("showWidgetPreview", AddToEndSingleTagStrategy::class.java) {
        val widgetPreview = widgetPreview
        val widgetConfig = widgetConfig

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.showWidgetPreview(widgetPreview, widgetConfig)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class, so only the last config
     * shown is replayed.
     */
    inner class ConfigureWidgetShowWidgetConfigCommand(widgetConfig: WidgetConfig) :
        ViewCommand<ConfigureWidgetFragmentView>("showWidgetConfig", AddToEndSingleStrategy::class.java) {
        val widgetConfig = widgetConfig

        override fun apply(view: ConfigureWidgetFragmentView) {
            view.showWidgetConfig(widgetConfig)
        }
    }

    /**
     * Takes no arguments, so repeated calls leave a single queued command, moved behind any
     * commands queued since the previous call.
     */
    inner class ConfigureWidgetCreatePreviewCommand() :
        ViewCommand<ConfigureWidgetFragmentView>("createWidgetPreview", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfigureWidgetFragmentView) {
            view.createWidgetPreview()
        }
    }
}
