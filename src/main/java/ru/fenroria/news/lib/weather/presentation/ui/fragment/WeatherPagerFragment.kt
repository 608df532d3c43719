/*
 * Shows the weather for a list of cities as a tab strip, a card for the selected city and a list,
 * or an empty state with a reload button when loading fails. The presenter pushes results through
 * showLoading, showLoadingLabel, showError, showData and updateData. User input goes back to the
 * presenter: swipe refresh, tab taps, the city list menu item and the reload button. Injection
 * must run in onCreate before the presenter is provided. The views must exist before any of the
 * show calls arrive. The isTabClickable flag keeps tab changes made from code from being reported
 * as taps.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ads.AdsManager
import ru.fenroria.news.lib.core.exception.CityNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.moxy.MvpAppCompatFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.presenter.WeatherPagerFragmentPresenter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.WeatherAdapter
import ru.fenroria.news.lib.weather.presentation.ui.widget.CurrentWeatherView
import ru.fenroria.news.lib.weather.presentation.view.WeatherFragmentView

import unnamed.CityItem
import unnamed.DiHelper
import unnamed.EventBus
import unnamed.GetWeatherInteractor
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.SaveChosenCityInteractor
import unnamed.WeatherSnapshot

class WeatherPagerFragment: MvpAppCompatFragment(), WeatherFragmentView {


    /**
     * Created in initRecyclerView; it is null until onCreateView runs.
     */
    private var adapter: WeatherAdapter?=null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyStateView: EmptyStateView
    private lateinit var recyclerView:RecyclerView
    private var currentWeatherView: CurrentWeatherView?=null


    private var tabLayout:TabLayout?=null
    private var scrollView: NestedScrollView?=null




    @Inject
    lateinit var saveChosenCityInteractor: SaveChosenCityInteractor
    @Inject
    lateinit var getWeatherInteractor: GetWeatherInteractor
    @Inject
    lateinit var router: Router
    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var preferencesFacade: PreferencesFacade
    @InjectPresenter
    lateinit var presenter: WeatherPagerFragmentPresenter
    // Off while tabs are changed from code, so that no selection reaches the presenter
    private var isTabClickable=false
    /**
     * Read once from a resource boolean in onCreate; its negation is passed to the adapter on
     * every setData call.
     */
    private var isLargeWidth=false

    companion object {

        fun newInstance(): WeatherPagerFragment {
            val fragment = WeatherPagerFragment()

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so provideWeatherFragmentPresenter finds the
        // injected interactors, router and event bus already set if the base class asks for the
        // presenter during its own onCreate.
        activity?.let { DiHelper.getComponent(it)?.inject(this) }
        super.onCreate(savedInstanceState)
        isLargeWidth=requireContext().resources.getBoolean(R.bool.is_large_width)

    }

    @ProvidePresenter
    fun provideWeatherFragmentPresenter():WeatherPagerFragmentPresenter{
        val intent=activity?.intent
        // The city comes from the host activity's intent extra; it falls back to an empty string
        // when there is no activity or no extra.
        val city = intent?.getStringExtra("widget_city") ?: ""

        return WeatherPagerFragmentPresenter(getWeatherInteractor, saveChosenCityInteractor, router, eventBus, city, requireContext().applicationContext )
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_weather_pager, container, false)
        setHasOptionsMenu(true)
        emptyStateView = view.findViewById(R.id.emptyStateView)
        currentWeatherView=view.findViewById(R.id.currentWeatherView)
        scrollView=view.findViewById(R.id.scrollView)
        // initRecyclerView has to run before the restoreState call below, because it is what
        // creates the adapter that restoreState reaches.
        initTabLayout(view)
        initRecyclerView(view)
        initSwipeRefreshLayout(view)
        initToolbar(view)
        if (savedInstanceState!=null)
        {
            adapter?.restoreState(savedInstanceState)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // The adapter writes into the same bundle that the base class then fills, and
            // onCreateView later reads it back through restoreState.
            adapter?.saveState(outState)
            super.onSaveInstanceState(outState)
        }
        catch (ex:Exception)
        {

        }
    }




    private fun initRecyclerView(view: View) {
        recyclerView=view.findViewById(R.id.weatherRecyclerView)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@WeatherPagerFragment.context)
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this@WeatherPagerFragment.context, DividerItemDecoration.VERTICAL))
        }
        val applicationContext = requireContext().applicationContext
        // Ad loading starts here, and the same manager is handed to the adapter. The cast assumes
        // the application object is a CoreApp.
        val adsManager = AdsManager(applicationContext)
        adsManager.startLoading((context?.applicationContext as CoreApp).getCoreComponent().getAdsSettings().getAdsData(), 1)

        // The presenter's listener is taken here, so the injected presenter must already exist by
        // the time the view is created.
        adapter = WeatherAdapter(requireContext(), preferencesFacade.isAdapterOptionEnabled(), adsManager, presenter.getAdapterListener(), preferencesFacade)
        recyclerView.adapter = adapter
    }


    private fun initSwipeRefreshLayout(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // A pull only reaches the presenter while the layout is enabled, and setState turns it off
        // in the empty state.
        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun initTabLayout(view: View) {
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tabs selected from code arrive here too, because TabLayout fires this listener for
            // them. The flag lets only the user's taps through, as a position index.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (isTabClickable) {
                    presenter.onTabSelected(tab!!.position);
                }
            }
        })
    }

    private fun initToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).setTitle(getString(R.string.weather_title))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The inner return hands back true right away for the city list item, and every other id
        // falls through to the base handler.
        return if (item.itemId == R.id.city_list) {
            presenter.onCityListClicked()
            return true;
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.weather_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }



    override fun showLoading() {
        setState(true);
    }

    /**
     * Unlike showLoading, this only starts the refresh spinner and leaves the content visible.
     */
    override fun showLoadingLabel() {
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * The exception type picks the icon and message: NoInternetConnectionException gets the
     * connection icon, CityNotFoundException gets city_not_found, and any other error gets
     * weather_loading_error. In all three cases the button calls onReloadClicked.
     */
    override fun showError(error: Throwable) {
        swipeRefreshLayout.isRefreshing = false;
        setState(true)
        if (error is NoInternetConnectionException) {
            emptyStateView.setViewData(R.drawable.connection_icon, R.string.network_error, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.onReloadClicked()
                }
            });
        } else if (error is CityNotFoundException) {
            emptyStateView.setViewData(R.drawable.error_icon, R.string.city_not_found, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.onReloadClicked()
                }
            });
        } else {
            emptyStateView.setViewData(R.drawable.error_icon, R.string.weather_loading_error, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.onReloadClicked()
                }
            });
        }
    }

    /**
     * Precondition: position must be a valid index into items, or the lookup below throws. This
     * switches to content mode and rebuilds the tabs from scratch.
     */
    override fun showData(weatherModel: WeatherSnapshot) {
        setState(false)
        adapter?.setData(weatherModel.items, weatherModel.position, !isLargeWidth)
        val city=weatherModel.items[weatherModel.position]
        currentWeatherView?.bind(city.city, city.weather, true)
        initTabs(weatherModel.items, weatherModel.position)
    }

    /**
     * Keeps the current visibility and the existing tabs, and only moves the selection. So it
     * assumes the tab list still matches items. For example, position 2 selects the third tab with
     * the flag off, so the presenter is not told about it again.
     */
    override fun updateData(weatherModel: WeatherSnapshot) {
        adapter?.setData(weatherModel.items, weatherModel.position, !isLargeWidth)
        val city=weatherModel.items[weatherModel.position]
        currentWeatherView?.bind(city.city, city.weather, true)
        isTabClickable = false
        tabLayout?.getTabAt(weatherModel.position)?.select()
        isTabClickable = true;

    }

    /**
     * The flag goes off before the tabs are rebuilt, because adding the first tab to an empty
     * TabLayout selects it and fires onTabSelected. One tab is added per city, in list order, so
     * tab indexes equal item positions.
     */
    private fun initTabs(items: List<CityItem>, position: Int) {
        tabLayout?.let {
            isTabClickable=false
            it.removeAllTabs()
            for (item in items) {
                it.addTab(it.newTab().setText(item.city.title))
            }
            it.getTabAt(position)?.select()
            isTabClickable=true
        }
    }


    /**
     * True shows the empty state, hides the tabs, list and scroll view, and disables pull to
     * refresh, so retrying goes through the reload button. False does the reverse. Either way the
     * refresh spinner stops, and the empty view's own loading indicator follows the flag.
     */
    private fun setState(doShowEmptyState: Boolean) {
        swipeRefreshLayout.isRefreshing = false;
        if (doShowEmptyState) {
            tabLayout?.visibility = View.GONE
            recyclerView.visibility = View.GONE
            scrollView?.visibility = View.GONE
            emptyStateView.visibility = View.VISIBLE
            swipeRefreshLayout.isEnabled=false
        } else {
            tabLayout?.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            scrollView?.visibility = View.VISIBLE
            emptyStateView.visibility = View.GONE
            swipeRefreshLayout.isEnabled=true
        }
        emptyStateView.showLoading(doShowEmptyState)
    }


}
