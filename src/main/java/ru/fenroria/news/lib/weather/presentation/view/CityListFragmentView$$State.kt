/*
 * Records each call on the city list view as a command in the Moxy view-state queue and forwards
 * it to every attached view. A view that attaches later, for example after recreation, is then
 * replayed whatever commands the strategies kept. Each override builds its command and hands it to
 * viewCommands.beforeApply, where the command's strategy edits the queue. It then calls the views
 * and finally afterApply, where the strategy may drop the command again. The tags and strategies
 * on the inner commands decide which commands replace each other: loading, data and error share
 * one tag, showSearch and showCities share another, and goBack and collapseSearch run once.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import unnamed.CityQueryResult
import unnamed.WeatherSnapshot

/**
 * Implements the view interface itself, so a presenter calls it as if it were the view, and the
 * real views are reached through the inherited views collection.
 */
class `CityListFragmentView$$State` : MvpViewState<CityListFragmentView>(), CityListFragmentView {
    override fun showCities() {
        val command = CityListShowCitiesCommand()
        // Queueing happens before the view check, so the command is kept even when no view is
        // attached. The early return then skips afterApply and leaves even a one-shot command
        // queued for the next attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Every attached view gets the call in turn; with no view attached this line is never
        // reached.
        views.forEach { it.showCities() }
        // afterApply runs only after delivery, so a strategy that removes commands once applied
        // removes only commands that actually reached a view.
        viewCommands.afterApply(command)
    }

    override fun showSearch() {
        val command = CityListShowSearchCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showSearch() }
        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = CityListShowLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLoading() }
        viewCommands.afterApply(command)
    }

    override fun showData(data: WeatherSnapshot) {
        val command = CityListShowDataCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showData(data) }
        viewCommands.afterApply(command)
    }

    override fun showError(error: Throwable) {
        val command = CityListShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(error) }
        viewCommands.afterApply(command)
    }

    override fun showQueryError(queryError: Throwable) {
        val command = CityListShowQueryErrorCommand(queryError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showQueryError(queryError) }
        viewCommands.afterApply(command)
    }

    override fun showQueryResult(queryResult: CityQueryResult) {
        val command = CityListShowQueryResultCommand(queryResult)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showQueryResult(queryResult) }
        viewCommands.afterApply(command)
    }

    override fun setEditMode(editMode: Boolean) {
        val command = CityListSetEditModeCommand(editMode)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setEditMode(editMode) }
        viewCommands.afterApply(command)
    }

    override fun goBack(enabled: Boolean) {
        // goBack is one-shot: with a view attached it runs now and leaves the queue; without one
        // it waits and runs once on the next attach.
        val command = CityListGoBackCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.goBack(enabled) }
        viewCommands.afterApply(command)
    }

    override fun collapseSearch() {
        val command = CityListCollapseSearchCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.collapseSearch() }
        viewCommands.afterApply(command)
    }

    /**
     * Shares the lifeCycle tag with ShowData and ShowError, and AddToEndSingleTagStrategy removes
     * queued commands with the same tag. So after showLoading then showData the queue holds only
     * ShowData, and a re-attached view sees the data, not a spinner.
     */
    inner class CityListShowLoadingCommand :
        ViewCommand<CityListFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showLoading()
        }
    }

    inner class CityListShowDataCommand(val data: WeatherSnapshot) :
        ViewCommand<CityListFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showData(data)
        }
    }

    inner class CityListShowErrorCommand(val error: Throwable) :
        ViewCommand<CityListFragmentView>("lifeCycle", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showError(error)
        }
    }

    /**
     * AddToEndSingleStrategy drops earlier commands of this same class, so only the latest query
     * error is replayed; the tag string plays no part in that choice.
     */
    inner class CityListShowQueryErrorCommand(val queryError: Throwable) :
        ViewCommand<CityListFragmentView>("showQueryError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showQueryError(queryError)
        }
    }

    /**
     * Replaced only by a newer query result, so a queued query error and a queued query result can
     * both be replayed, in the order they were queued.
     */
    inner class CityListShowQueryResultCommand(queryResult: CityQueryResult) :
        ViewCommand<CityListFragmentView>("showQueryResult", AddToEndSingleStrategy::class.java) {
        val queryResult = queryResult
        override fun apply(view: CityListFragmentView) {
            view.showQueryResult(queryResult)
        }
    }

    /**
     * Only the last edit mode survives, so setEditMode(true) followed by setEditMode(false)
     * replays just false.
     */
    inner class CityListSetEditModeCommand(editMode: Boolean) :
        ViewCommand<CityListFragmentView>("setEditMode", AddToEndSingleStrategy::class.java) {
        val editMode = editMode
        override fun apply(view: CityListFragmentView) {
            view.setEditMode(editMode)
        }
    }

    /**
     * OneExecutionStateStrategy adds the command in beforeApply and removes it in afterApply, so
     * it is never replayed after it has reached a view.
     */
    inner class CityListGoBackCommand(enabled: Boolean) :
        ViewCommand<CityListFragmentView>("goBack", OneExecutionStateStrategy::class.java) {
        val enabled = enabled
        override fun apply(view: CityListFragmentView) {
            view.goBack(enabled)
        }
    }

    /**
     * One-shot like goBack: collapsing the search is not repeated when a view re-attaches.
     */
    inner class CityListCollapseSearchCommand  :
        ViewCommand<CityListFragmentView>("collapseSearch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.collapseSearch()
        }
    }

    /**
     * Shares the screen tag with ShowCities, so calling showSearch and then showCities keeps only
     * ShowCities, and the replay restores just the last screen.
     */
    inner class CityListShowSearchCommand  :
        ViewCommand<CityListFragmentView>("screen", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showSearch()
        }
    }

    inner class CityListShowCitiesCommand  :
        ViewCommand<CityListFragmentView>("screen", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: CityListFragmentView) {
            view.showCities()
        }
    }
}
