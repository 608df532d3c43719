/*
 * Records each company-screen call as a command and forwards it to every attached view, so Moxy
 * can replay the queue to a view that attaches later. Each method first passes its command to
 * viewCommands.beforeApply, which lets the command's strategy edit the queue. It then returns if
 * no view is attached; otherwise it calls the views and runs afterApply. Every command here uses
 * its own method name as the tag under AddToEndSingleTagStrategy, so a new command replaces only
 * an earlier command of the same kind.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import unnamed.Item

class `AboutCompanyFragmentView$$State` : MvpViewState<AboutCompanyFragmentView>(), AboutCompanyFragmentView {

    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and is applied when a view attaches;
        // afterApply runs only once the command has reached a view.
        if (hasNotView()) {
            return
        }

        views.forEach { it.showLoading() }

        viewCommands.afterApply(command)
    }

    override fun showCompanyData(companyData: Item) {
        val command = ShowCompanyDataCommand(companyData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showCompanyData(companyData) }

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

    override fun openPdfLink(link: String) {
        val command = OpenPdfLinkCommand(link)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.openPdfLink(link) }

        viewCommands.afterApply(command)
    }

    /**
     * The tag "showLoading" differs from the other commands' tags, so showLoading followed by
     * showCompanyData leaves both queued, and a new view replays them in that order.
     */
    inner class ShowLoadingCommand() : ViewCommand<AboutCompanyFragmentView>("showLoading", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutCompanyFragmentView) {
            view.showLoading()
        }

    }

    inner class ShowCompanyDataCommand(
        val companyData: Item
    ) : ViewCommand<AboutCompanyFragmentView>("showCompanyData", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutCompanyFragmentView) {
            view.showCompanyData(companyData)
        }

    }

    inner class ShowErrorCommand(
        val error: Throwable
    ) : ViewCommand<AboutCompanyFragmentView>("showError", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutCompanyFragmentView) {
            view.showError(error)
        }

    }

    inner class OpenPdfLinkCommand(
        val link: String
    ) : ViewCommand<AboutCompanyFragmentView>("openPdfLink", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: AboutCompanyFragmentView) {
            view.openPdfLink(link)
        }

    }
}
