/*
 * Runs the exchange screen. It loads the currency list and the offers together, then shows them as
 * one list with the currency list first. When the trade type or the currency changes, it reloads
 * only the offers. It keeps the latest currency list and the latest offers, and it uses positions
 * in that offer list as the selected index it passes to the map screen. On first attach it also
 * reloads whenever a RefreshEvent arrives on the event bus.
 */
package ru.fenroria.news.lib.exchange.presentation.presenter

import android.content.Context
import moxy.InjectViewState
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.exchange.domain.entity.Offer
import ru.fenroria.news.lib.exchange.presentation.ui.fragment.MapFragment
import ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView
import unnamed.CurrencyList
import unnamed.Currency
import unnamed.EventBus
import unnamed.ExchangeStateController
import unnamed.GetDefaultCurrencyInteractor
import unnamed.GetFilteredCurrenciesInteractor
import unnamed.GetOffersListInteractor
import unnamed.NewsAdsHelper
import unnamed.RefreshEvent
import unnamed.Router
import unnamed.ScreenFactory
import unnamed.SetDefaultCurrencyInteractor
import unnamed.TradeType

@InjectViewState
class ExchangeFragmentPresenter(
    private val router: Router,
    private val eventBus: EventBus,
    private val getFilteredCurrenciesInteractor: GetFilteredCurrenciesInteractor,
    private val getOffersListInteractor: GetOffersListInteractor,
    private val exchangeStateController: ExchangeStateController,
    private val getDefaultCurrencyInteractor: GetDefaultCurrencyInteractor,
    private val setDefaultCurrencyInteractor: SetDefaultCurrencyInteractor,
    private val isTablet: Boolean,
    private val context: Context
): BasePresenter<ExchangeFragmentView>() {

    /**
     * Holds the currency list from the last successful loadData. loadOffers puts it back at the
     * head of the list so the currency header survives an offers-only reload. It stays null until
     * loadData succeeds, and until then loadOffers shows only the offers.
     */
    private var selectedCurrency: CurrencyList? = null
    /**
     * Holds only the Offer items from the latest response. openMap passes positions in this list
     * as selectedId, so the list must be refilled each time a new offer list is shown.
     */
    private val offers = arrayListOf<Offer>()

    private fun loadOffers(tradeType: TradeType){
        // Reloads the offers alone and always requests them with inverse = false, whatever flag
        // the last loadData used.
        addToComposite(
            getOffersListInteractor
                .getOffers(tradeType, inverse = false, tablet = isTablet)
                .subscribe(
                    {
                        viewState.showRefreshing(false)
                        viewState.showLoading(false)
                        setOffers(it.items)
                        // For example, with a stored currency list and a response of 3 items, the
                        // view gets 4 items, with the currency list at index 0.
                        val items = mutableListOf<Any>()
                        selectedCurrency?.let {
                            items.add(it)
                        }
                        items.addAll(it.items)
                        viewState.showData(items)
                    },
                    this::showLoadError
                )
        )
    }

    /**
     * Both loaders share this error path, so it clears both the refresh indicator and the loading
     * indicator, whichever of them was started.
     */
    private fun showLoadError(t: Throwable){
        viewState.showRefreshing(false)
        viewState.showLoading(false)
        viewState.showError(t)
    }

    // Marks the stored default currency as selected when it is present in the list.
    private fun selectDefaultCurrency(currencyList: CurrencyList){
        val default = getDefaultCurrencyInteractor.getDefaultCurrencyCode()

        // The scan stops at the first currency whose code matches the stored default. If none
        // matches, nothing is selected and no change is notified.
        currencyList.currencies.forEachIndexed { index, currency ->
            if (currency.code == default){
                exchangeStateController.selectCurrency(index)
                exchangeStateController.notifyChanged()
                return
            }
        }
    }

    /**
     * The response list is untyped, so any item that is not an Offer is skipped. Because of this,
     * offers can be shorter than the list that was shown.
     */
    private fun setOffers(list: List<*>){
        offers.clear()
        list.forEach {
            (it as? Offer)?.let {
                offers.add(it)
            }
        }
    }

    /**
     * zipWith runs both requests and calls the success handler only after each of them has
     * emitted. A failure in either request goes to showLoadError.
     */
    private fun loadData(inverse: Boolean){
        addToComposite(
            getFilteredCurrenciesInteractor.getCurrencies(inverse)
                .zipWith(
                    getOffersListInteractor.getOffers(
                        exchangeStateController.getTradeType(),
                        inverse = inverse,
                        tablet = isTablet
                    ),
                    { currencies, offers -> Pair(currencies, offers) }
                )
                .subscribe(
                    {
                        viewState.showRefreshing(false)
                        viewState.showLoading(false)

                        selectedCurrency = it.first
                        setOffers(it.second.items)
                        // For example, a currency list plus 5 offers gives 6 items, with the
                        // currency list first.
                        val items = mutableListOf<Any>(it.first)
                        items.addAll(it.second.items)
                        // The default currency is selected before showData, so the list is shown
                        // with that selection already made.
                        selectDefaultCurrency(it.first)
                        viewState.showData(items)

                        // An expired response is still shown, and the toast comes after the data.
                        if (it.second.isExpired) {
                            viewState.showExpiredToast()
                        }
                    },
                    this::showLoadError
                )
            )
    }

    /**
     * The trade type is stored before loading, so later loads that read it from the controller use
     * the same type.
     */
    fun selectTradeType(tradeType: TradeType){
        exchangeStateController.setTradeType(tradeType)
        loadOffers(tradeType)
    }

    fun startLoading(){
        viewState.showLoading(true)
        loadData(true)
    }

    fun onOfferClicked(offer: Offer) {
        // Offers are matched by equality, and the first match's position opens the map. If the
        // offer is not in the list, nothing happens.
        offers.forEachIndexed { index, it ->
            if (it == offer){
                openMap(index)
                return
            }
        }
    }

    /**
     * Defaults to -1 when the map is opened without a chosen offer. The method always returns
     * true.
     */
    fun openMap(selectedId: Int = -1): Boolean {
        router.navigateTo(
            ScreenFactory.createMapScreen(
                MapFragment.Args(
                    offers = offers,
                    selectedId = selectedId
                )
            )
        )
        return true
    }

    fun showPhoneDialog(list: List<String>) {
        viewState.showPhoneDialog(list)
    }

    /**
     * Stores the index and saves the currency as the default, then reloads only the offers for the
     * current trade type. The currency list itself is not reloaded.
     */
    fun onCurrencySelected(i: Int, currency: Currency) {
        exchangeStateController.selectCurrency(i)
        setDefaultCurrencyInteractor.setDefaultCurrency(currency)

        loadOffers(
            exchangeStateController.getTradeType()
        )
    }

    fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun onRefresh() {
        viewState.showRefreshing(true)
        // The controller state is reset before the full reload, so the reload starts from cleared
        // selections.
        exchangeStateController.reset()
        loadData(true)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        addToComposite(
            eventBus.observeEvents()
                .subscribe(
                    {
                        // Only a RefreshEvent triggers a reload, and it uses inverse = false.
                        // Other events are ignored, and ErrorIgnorer swallows stream errors.
                        when (it) {
                            is RefreshEvent -> {
                                loadData(inverse = false)
                            }
                            else -> {
                            }
                        }
                    },
                    ErrorIgnorer
                )
        )

        // The initial load runs after the event subscription is in place.
        viewState.showLoading(true)
        loadData(inverse = false)
    }

    /**
     * Resolved again on each access. The application context must be a CoreApp, otherwise the cast
     * throws.
     */
    val component: NewsAdsHelper
        get() = (context.applicationContext as CoreApp).coreComponent().newsAdsHelper()
}

/**
 * Error handler that discards the throwable without any other action.
 */
private object ErrorIgnorer: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
