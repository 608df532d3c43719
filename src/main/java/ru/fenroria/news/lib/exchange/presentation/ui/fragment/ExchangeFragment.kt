/*
 * Shows a pull-to-refresh list of exchange offers and serves as the Moxy view for
 * ExchangeFragmentPresenter. Item events from the adapter and toolbar menu actions are forwarded
 * to the presenter, which answers through showLoading, showData, showError, showRefreshing and the
 * dialog and toast methods. onCreate injects dependencies before the presenter is built from them,
 * and onViewCreated later binds the views and builds the adapter from presenter.component.
 * exchangeStateController is shared by the adapter and the presenter and is cleared when the view
 * is destroyed.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ads.AdsManager
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.adapter.CustomDividerItemDecoration
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.domain.entity.Offer
import ru.fenroria.news.lib.exchange.presentation.model.PhoneController
import ru.fenroria.news.lib.exchange.presentation.presenter.ExchangeFragmentPresenter
import ru.fenroria.news.lib.exchange.presentation.ui.activity.FilterActivity
import ru.fenroria.news.lib.exchange.presentation.ui.adapter.ExchangeAdapter
import ru.fenroria.news.lib.exchange.presentation.view.ExchangeFragmentView

import unnamed.BackPressHandler
import unnamed.Currency
import unnamed.EventBus
import unnamed.ExchangeItemListener
import unnamed.ExchangeStateController
import unnamed.FeedbackScreen
import unnamed.GetDefaultCurrenciesInteractor
import unnamed.GetFilteredCurrenciesInteractor
import unnamed.GetOffersListInteractor
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.SetDefaultCurrenciesInteractor
import unnamed.ShareHelper
import unnamed.TradeType
import unnamed.getMainComponent
import unnamed.isTablet
import unnamed.setVisible

/**
 * Acts both as the presenter's view and as the adapter's item listener, so adapter callbacks go
 * through presenter methods rather than changing the list directly.
 */
class ExchangeFragment : BaseFragment(), BackPressHandler, FeedbackScreen, ExchangeFragmentView, ExchangeItemListener {

    @InjectPresenter
    lateinit var presenter: ExchangeFragmentPresenter

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getFilteredCurrenciesInteractor: GetFilteredCurrenciesInteractor

    @Inject
    lateinit var getOffersListInteractor: GetOffersListInteractor

    @Inject
    lateinit var exchangeStateController: ExchangeStateController

    @Inject
    lateinit var preferencesFacade: PreferencesFacade

    @Inject
    lateinit var setDefaultCurrenciesInteractor: SetDefaultCurrenciesInteractor

    @Inject
    lateinit var getDefaultCurrenciesInteractor: GetDefaultCurrenciesInteractor

    /**
     * Needs a context, so it is created in onCreate rather than at construction.
     */
    private lateinit var phoneController: PhoneController

    override val layoutRes: Int
        get() = R.layout.fragment_exchange

    /**
     * The view references are set in onViewCreated and stay null before that; every use is
     * null-safe, so presenter calls that arrive without a view do nothing.
     */
    private var offersRecyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyStateView: EmptyStateView? = null
    private var adapter: ExchangeAdapter? = null

    companion object {
        /**
         * Passed to AdsManager.startLoading together with the ad params from the app component.
         */
        const val DEFAULT_POOL_SIZE = 1

        fun create(): ExchangeFragment = ExchangeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        offersRecyclerView = view.findViewById(R.id.offersRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        emptyStateView = view.findViewById(R.id.emptyStateView)

        initToolbar(view)
        initRecyclerView()
        initSwipeRefreshLayout()

    }

    private fun initRecyclerView() {
        // Uses the application context, so the ads manager does not hold the hosting activity; a
        // new one is made each time the view is created.
        val adsManager = AdsManager(requireContext().applicationContext).apply {
            startLoading(
                (context?.applicationContext as CoreApp).appComponent().adsProvider().adsParams(),
                DEFAULT_POOL_SIZE
            )
        }
        // This runs from onViewCreated, after the presenter exists, so presenter.component
        // can be read here. The compact flag is read once, so a preference change only takes
        // effect when the view is recreated.
        adapter = ExchangeAdapter(
            exchangeStateController, this,
            adsManager = adsManager,
            exchangeComponent = presenter.component,
            isCompact = preferencesFacade.isCompactView()
        )

        offersRecyclerView?.adapter = adapter
        offersRecyclerView?.layoutManager = LinearLayoutManager(this.requireContext())
        // Declares that the list's own size does not change with adapter content, so item updates
        // skip a full relayout.
        offersRecyclerView?.setHasFixedSize(true)
        offersRecyclerView?.addItemDecoration(CustomDividerItemDecoration())
    }

    private fun initSwipeRefreshLayout() {
        // The swipe only tells the presenter; the spinner stops when the presenter calls
        // showRefreshing(false).
        swipeRefreshLayout?.setOnRefreshListener { presenter.onRefresh() }
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
        swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
    }

    private fun initToolbar(view: View) {
        // Without this call onCreateOptionsMenu is not invoked. The cast below requires the host
        // to be an AppCompatActivity.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.exchange_title)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields read in providePresenter are already
        // set when the presenter is created.
        activity?.getMainComponent()?.exchangeComponent?.inject(this)

        super.onCreate(savedInstanceState)
        phoneController = PhoneController(requireContext())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.exchange_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // Detaching the adapter and layout manager keeps the destroyed view tree from holding
        // them. Clearing the shared state controller gives the next adapter a fresh start.
        adapter = null
        offersRecyclerView?.adapter = null
        offersRecyclerView?.layoutManager = null
        exchangeStateController.clear()
        super.onDestroyView()
    }

    @ProvidePresenter
    fun providePresenter(): ExchangeFragmentPresenter {
        // The tablet flag and context are captured once, when the presenter is created.
        val isTablet = isTablet(requireContext())
        return ExchangeFragmentPresenter(
            router,
            eventBus,
            getFilteredCurrenciesInteractor,
            getOffersListInteractor,
            exchangeStateController,
            getDefaultCurrenciesInteractor,
            setDefaultCurrenciesInteractor,
            isTablet, requireContext()
        )
    }

    /**
     * The result is whatever the presenter returns; the home menu item reuses this path.
     */
    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    override fun showRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = isRefreshing
    }

    /**
     * Swaps the two views: true hides the list and shows the empty-state view in its loading mode,
     * and false shows the list again.
     */
    override fun showLoading(isLoading: Boolean) {
        offersRecyclerView?.setVisible(!isLoading)
        emptyStateView?.setVisible(isLoading)
        emptyStateView?.showLoading(isLoading)
    }

    override fun showData(data: List<Any>) {
        // The list holds mixed item types, so it is passed as List<Any> and the adapter decides
        // how to render each one; after onDestroyView the adapter is null and the call is ignored.
        adapter?.setItems(data)
    }

    override fun showError(throwable: Throwable) {
        offersRecyclerView?.setVisible(false)
        emptyStateView?.setVisible(true)
        // Only NoInternetConnectionException gets the connection icon and network_error title;
        // every other throwable shows the generic failure. Both retry buttons call
        // presenter.startLoading.
        if (throwable is NoInternetConnectionException) {
            emptyStateView?.setViewData(
                iconId = R.drawable.connection_icon,
                titleId = R.string.network_error,
                buttonTextId = R.string.load_again,
                buttonClickListener = object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.startLoading()
                    }
                })
        } else {
            emptyStateView?.setViewData(
                iconId = R.drawable.error_icon,
                titleId = R.string.exchange_load_failed,
                buttonTextId = R.string.load_again,
                buttonClickListener = object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.startLoading()
                    }
                })
        }
    }

    /**
     * Sharing is the one item action handled here without the presenter.
     */
    override fun onShareClicked(info: String) {
        ShareHelper.share(requireContext(), info)
    }

    override fun onLocationClicked(offer: Offer) {
        presenter.onOfferClicked(offer)
    }

    override fun onColumnClicked(tradeType: TradeType) {
        presenter.selectTradeType(tradeType)
    }

    override fun onSelectedCurrencyChange(position: Int, currency: Currency) {
        presenter.onCurrencySelected(position, currency)
    }

    /**
     * This goes through the presenter, which calls showPhoneDialog back on this view to open the
     * dialog.
     */
    override fun onPhoneButtonClicked(phones: List<String>) {
        presenter.showPhoneDialog(phones)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter and home items pass on the results of onFilterClicked and onBackPressed, and
        // the map item returns what presenter.openMap reports; any other item falls through to
        // super.
        when (item.itemId) {
            R.id.filter -> return onFilterClicked()
            R.id.map -> return presenter.openMap()
            android.R.id.home -> return onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onFilterClicked(): Boolean {
        // Filtering runs in a separate activity; this fragment passes it no data and receives no
        // result.
        startActivity(FilterActivity.newIntent(requireContext()))
        return true
    }

    override fun showPhoneDialog(phones: List<String>) {
        phoneController.showDialog(phones)
    }

    /**
     * Called by the presenter when fresh data failed to load; the message gives no retry action.
     */
    override fun showExpiredToast() {
        Toast.makeText(requireContext(), R.string.failed_load_fresh_data, Toast.LENGTH_LONG)
            .show()
    }
}
