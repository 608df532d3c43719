/*
 * Fills the fields of the exchange fragment, the filter fragment and the list bottom sheet by
 * assigning them straight from the component's app object.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import unnamed.ExchangeComponent
import unnamed.NavigationProvider

/**
 * The exchange screens' fields from the app graph; the exchange screen's router is its tab's, when it sits in one.
 */
fun ExchangeComponent.inject(fragment: ExchangeFragment) {
    fragment.eventBus = app.eventBus
    // If the fragment is not yet attached, parentFragment is null and app.router is used, so the
    // tab's router is found only when this runs after attachment.
    fragment.router = (fragment.parentFragment as? NavigationProvider)?.provideRouter() ?: app.router
    fragment.getFilteredCurrenciesInteractor = app.exchangeListInteractor
    fragment.getOffersListInteractor = app.exchangeInteractor
    fragment.exchangeStateController = app.exchangeStateController
    fragment.preferencesFacade = app.preferences
    // One filterInteractor serves both for setting and for reading the default currencies.
    fragment.setDefaultCurrenciesInteractor = app.filterInteractor
    fragment.getDefaultCurrenciesInteractor = app.filterInteractor
}

fun ExchangeComponent.inject(fragment: FilterFragment) {
    fragment.filterController = app.filterController
    fragment.eventBus = app.eventBus
    fragment.getFilterContainerInteractor = app.getFilterContainerInteractor
    fragment.getOffersInteractor = app.getOffersInteractor
}

fun ExchangeComponent.inject(sheet: ListBottomSheet) {
    sheet.filterController = app.filterController
}
