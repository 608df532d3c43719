/*
 * Records each call on the weather view as a Moxy command, forwards it to the attached views and
 * keeps what the command strategies allow for replay to views that attach later. Loading, data and
 * error share the lifeCycle tag, so only the newest of the three is replayed, while updateData and
 * showLoadingLabel are one-shot.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.WeatherSnapshot

class `WeatherFragmentView$$State` : MvpViewState<WeatherFragmentView>(), WeatherFragmentView {
    /**
     * Both updateData and showData carry a snapshot, but only showData's command stays queued
     * after delivery. An updateData that already reached a view is therefore not replayed later.
     */
    override fun updateData(data: WeatherSnapshot) {
        val command = WeatherUpdateDataCommand(data)
        viewCommands.beforeApply(command)
        // With no view attached the commands stay queued, and the one-shot ones run once on the
        // next attach.
        if (hasNotView()) return
        views.forEach { it.updateData(data) }
        viewCommands.afterApply(command)
    }

    override fun showLoadingLabel() {
        val command = WeatherShowLoadingLabelCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLoadingLabel() }
        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = WeatherShowLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLoading() }
        viewCommands.afterApply(command)
    }

    override fun showData(snapshot: WeatherSnapshot) {
        val command = WeatherShowDataCommand(snapshot)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showData(snapshot) }
        viewCommands.afterApply(command)
    }

    override fun showError(error: Throwable) {
        val command = WeatherShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(error) }
        viewCommands.afterApply(command)
    }

    /**
     * Adding any lifeCycle command removes queued ones with the same tag, so showLoading, then
     * showData, then showError leaves only ShowError.
     */
    inner class WeatherShowLoadingCommand :
        ViewCommand<WeatherFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherFragmentView) {
            view.showLoading()
        }
    }

    inner class WeatherShowDataCommand(val data: WeatherSnapshot) :
        ViewCommand<WeatherFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherFragmentView) {
            view.showData(data)
        }
    }

    inner class WeatherShowErrorCommand(val error: Throwable) :
        ViewCommand<WeatherFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: WeatherFragmentView) {
            view.showError(error)
        }
    }

    /**
     * One-shot: the command is removed in afterApply, so the label is not shown again when a view
     * re-attaches.
     */
    inner class WeatherShowLoadingLabelCommand :
        ViewCommand<WeatherFragmentView>("showLoadingLabel", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WeatherFragmentView) {
            view.showLoadingLabel()
        }
    }

    inner class WeatherUpdateDataCommand(data: WeatherSnapshot) :
        ViewCommand<WeatherFragmentView>("updateData", OneExecutionStateStrategy::class.java) {
        val data = data
        override fun apply(view: WeatherFragmentView) {
            view.updateData(data)
        }
    }


}
