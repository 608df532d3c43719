/*
 * Runs the filter screen. It loads a filter container, hands it to FilterController, and shows the
 * fixed header, search and footer items followed by the currencies. A listener registered with the
 * controller on first attach records every filter change, and currency, trade type and reset
 * changes also reload the offers into the controller. notifyFilterChanged then posts a
 * RefreshEvent, which makes ExchangeFragmentPresenter reload its data.
 */
package ru.fenroria.news.lib.exchange.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.exchange.presentation.view.FilterFragmentView
import unnamed.Currency
import unnamed.EventBus
import unnamed.FilterController
import unnamed.FilterFooterItem
import unnamed.FilterHeaderItem
import unnamed.FilterSearchItem
import unnamed.GetFilterContainerInteractor
import unnamed.GetOffersInteractor
import unnamed.RefreshEvent

@InjectViewState
class FilterFragmentPresenter(
        private val eventBus: EventBus,
        private val getFilterContainerInteractor: GetFilterContainerInteractor,
        private val getOffersInteractor: GetOffersInteractor,
        private val filterController: FilterController
) : BasePresenter<FilterFragmentView>() {
    /**
     * Set by every listener callback and never cleared here. Once any change happens, each later
     * notifyFilterChanged posts an event.
     */
    private var filterChanged: Boolean = false

    private fun loadData(){
        addToComposite(
            getFilterContainerInteractor.getFilterContainer()
                .subscribe(
                    {
                        // The container goes to the controller before the items are shown.
                        filterController.setFilterContainer(it)

                        viewState.showData(
                            buildFilterItems(
                                it.currencies
                            )
                        )
                    },
                    LoadErrorIgnorer
                )
        )
    }

    /**
     * The loaded offers go only to the controller and are never shown by this presenter.
     */
    private fun loadOffers() {
        addToComposite(
            getOffersInteractor.getOffers()
                .subscribe(
                    {
                        filterController.setOffers(it)
                    },
                    OffersErrorIgnorer
                )
        )
    }

    /**
     * Fixed order: header, search, footer, then the currencies. For example, 4 currencies give 7
     * items, and the first currency sits at index 3.
     */
    private fun buildFilterItems(currencies: List<Currency>)
            = mutableListOf<Any>(FilterHeaderItem(), FilterSearchItem(), FilterFooterItem())
        .apply {
            addAll(currencies)
        }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, so the controller no longer calls back
        // into this presenter.
        filterController.setListener(null)
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        filterController.setListener(
            object : FilterController.Listener {
                override fun onCurrencyChanged() {
                    filterChanged = true
                    loadOffers()
                }

                // Sort changes and search changes only mark the flag and do not reload the offers.
                override fun onSortChanged() {
                    filterChanged = true
                }

                override fun onTradeTypeChanged() {
                    filterChanged = true
                    loadOffers()
                }

                override fun onSearchQueryChanged() {
                    filterChanged = true
                }

                override fun onFilterReset() {
                    filterChanged = true
                    loadOffers()
                }
            }
        )
        // The listener is installed before loading, so it is already in place when
        // setFilterContainer is called.
        loadData()
    }

    fun notifyFilterChanged() {
        // Posts nothing if no change was recorded since this presenter was created.
        if (filterChanged){
            eventBus.post(RefreshEvent())
        }
    }
}

/**
 * Discards errors from loading the container, so the view keeps whatever it showed before.
 */
private object LoadErrorIgnorer: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}

/**
 * Discards errors from loading the offers, so the controller keeps its earlier offers.
 */
private object OffersErrorIgnorer: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
