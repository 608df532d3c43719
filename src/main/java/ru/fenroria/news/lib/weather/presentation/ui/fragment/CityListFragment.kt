/*
 * Shows the user's saved cities with their weather, and lets the user search for and add cities,
 * reorder them by dragging and delete them with an undo snackbar. The Moxy presenter drives all of
 * it: the fragment forwards menu actions, search text, clicks, moves and deletes to
 * CityListFragmentPresenter, and the presenter calls back view methods such as
 * showCities/showSearch, showData, showError and setEditMode. A single RecyclerView swaps between
 * two adapters, the weather list in city mode and the search results in search mode. Search text
 * reaches the presenter through an Observable whose source is the SearchView's text listener.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import io.reactivex.Observable

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import retrofit2.HttpException

import ru.fenroria.news.lib.core.exception.CityNotFoundException
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.presenter.CityListFragmentPresenter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.CityListAdapter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.DragAndDropAdapter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.ListTouchHelper
import ru.fenroria.news.lib.weather.presentation.view.CityListFragmentView

import unnamed.CityItem
import unnamed.CityQueryResult
import unnamed.City
import unnamed.DeleteCityInteractor
import unnamed.DimensionConverter
import unnamed.DiHelper
import unnamed.EventBus
import unnamed.GetCitiesInteractor
import unnamed.GetWeatherInteractor
import unnamed.SaveChosenCityInteractor
import unnamed.SaveWidgetCityInteractor
import unnamed.UpdateCitiesInteractor
import unnamed.AddCitiesInteractor
import unnamed.ViewUtils
import unnamed.adjustSearchView
import unnamed.WeatherSnapshot

/**
 * Implements the presenter's view contract, plus listeners for search expand and collapse, search
 * result clicks and the drag, delete and click callbacks of the weather adapter.
 */
class CityListFragment : BaseFragment(),
    CityListFragmentView,
    MenuItem.OnActionExpandListener,
    CityListAdapter.OnSearchItemClickListener,
    DragAndDropAdapter.DragAndDropListener {

    @InjectPresenter
    lateinit var presenter: CityListFragmentPresenter

    @Inject
    lateinit var getWeatherInteractor: GetWeatherInteractor

    @Inject
    lateinit var getCitiesInteractor: GetCitiesInteractor

    @Inject
    lateinit var addCitiesInteractor: AddCitiesInteractor

    @Inject
    lateinit var saveChosenCityInteractor: SaveChosenCityInteractor

    @Inject
    lateinit var saveWidgetCityInteractor: SaveWidgetCityInteractor

    @Inject
    lateinit var deleteCityInteractor: DeleteCityInteractor

    @Inject
    lateinit var updateCitiesInteractor: UpdateCitiesInteractor

    @Inject
    lateinit var eventBus: EventBus

    override val layoutRes: Int = R.layout.fragment_city_list

    /**
     * Built in onCreate around the weather adapter, but it acts on the list only while
     * setEditMode(true) has attached it.
     */
    private lateinit var touchHelper: ItemTouchHelper

    /**
     * Stays null until onCreateOptionsMenu runs, and every menu update goes through ?., so
     * presenter calls that arrive before the menu exists change nothing.
     */
    private var mainMenu: Menu? = null
    private var search: MenuItem? = null

    var cityRecyclerView: RecyclerView? = null

    private var cityWeatherAdapter: DragAndDropAdapter? = null
    private var citySearchListAdapter: CityListAdapter? = null

    /**
     * Read from the arguments in onCreate and handed to the presenter, which then gets
     * SaveWidgetCityInteractor together with this flag.
     */
    private var isForWidget: Boolean = false

    companion object {
        private const val IS_FOR_WIDGET = "isForWidget"

        /**
         * The flag goes into the arguments Bundle rather than a field, so a fragment that Android
         * recreates gets it back in onCreate.
         */
        fun newInstance(isForWidget: Boolean): Fragment {
            val fragment = CityListFragment()
            val args = Bundle()
            args.putBoolean(IS_FOR_WIDGET, isForWidget)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Reads the injected interactors and isForWidget, which is why onCreate fills both before
     * calling super.onCreate.
     */
    @ProvidePresenter
    fun provideWeatherFragmentPresenter(): CityListFragmentPresenter {
        return CityListFragmentPresenter(
            getWeatherInteractor,
            getCitiesInteractor,
            addCitiesInteractor,
            saveChosenCityInteractor,
            updateCitiesInteractor,
            deleteCityInteractor,
            saveWidgetCityInteractor,
            eventBus,
            isForWidget
        )
    }

    /*******************************************/
    /*               FRAGMENT                  */
    /*******************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            DiHelper.getComponent(it)?.inject(this)
        }

        // A fragment created without arguments or without the key gets false.
        isForWidget = arguments?.getBoolean(IS_FOR_WIDGET) ?: false
        super.onCreate(savedInstanceState)

        cityWeatherAdapter = DragAndDropAdapter(this)
        citySearchListAdapter = CityListAdapter(this)

        // cityWeatherAdapter was assigned just above, so the !! cannot meet null here.
        val callback: ItemTouchHelper.Callback = ListTouchHelper(cityWeatherAdapter!!)
        touchHelper = ItemTouchHelper(callback)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen reloads the weather list.
        presenter.refresh()
    }

    override fun onStop() {
        super.onStop()
        // Stops any search the presenter has in flight when the fragment leaves the screen.
        presenter.cancelSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        initRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.city_list_menu, menu)

        mainMenu = menu

        // Both steps read mainMenu, so they must run after it is assigned above.
        initSearchItem()
        // Sets the edit icon from the presenter's state, which keeps the check icon when the menu
        // is rebuilt during edit mode.
        initEditMode()

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initEditMode() {
        if (presenter.isEditMode()) {
            mainMenu?.findItem(R.id.mode_edit)?.setIcon(R.drawable.ic_check)
        } else {
            mainMenu?.findItem(R.id.mode_edit)?.setIcon(R.drawable.ic_mode_edit)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The presenter's Boolean results are returned as this method's "handled" value.
            android.R.id.home -> presenter.handleBack()
            R.id.mode_edit -> presenter.toggleEditMode()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    /*******************************************/
    /*            RECYCLERVIEW                 */
    /*******************************************/
    private fun initRecyclerView() {
        // No adapter is set here; showCities or showSearch picks one when the presenter calls
        // them.
        cityRecyclerView = view?.findViewById(R.id.cityRecyclerView)
        cityRecyclerView?.layoutManager = LinearLayoutManager(context)
        cityRecyclerView?.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun showData(weatherModel: WeatherSnapshot) {
        cityWeatherAdapter?.setItems(weatherModel.items)
        // setItems replaces the whole list, so the adapter is told the entire data set changed.
        cityWeatherAdapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        cityWeatherAdapter?.showLoading()
    }

    override fun showError(error: Throwable) {
        // The three branches differ only in image and message, and every retry button calls
        // presenter.refresh.
        when (error) {
            is NoInternetConnectionException -> cityWeatherAdapter?.showError(
                imageResId = R.drawable.connection_icon,
                messageResId = R.string.network_error,
                actionButtonTitle = R.string.load_again,
                buttonClickListener = object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.refresh()
                    }

                }
            )
            is CityNotFoundException -> cityWeatherAdapter?.showError(
                imageResId = R.drawable.error_icon,
                messageResId = R.string.city_not_found,
                actionButtonTitle = R.string.load_again,
                buttonClickListener = object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.refresh()
                    }

                }
            )
            else -> cityWeatherAdapter?.showError(
                imageResId = R.drawable.error_icon,
                messageResId = R.string.weather_loading_error,
                actionButtonTitle = R.string.load_again,
                buttonClickListener = object : EmptyStateView.ButtonClickListener {
                    override fun onButtonClicked() {
                        presenter.refresh()
                    }

                }
            )
        }
    }

    override fun showQueryResult(cityModel: CityQueryResult) {
        // The search results replace whatever the adapter held, then the list is redrawn as a
        // whole.
        citySearchListAdapter?.setItems(cityModel)
        citySearchListAdapter?.notifyDataSetChanged()
    }

    override fun showQueryError(error: Throwable) {
        when (error) {
            is NoInternetConnectionException -> citySearchListAdapter?.showError(
                R.string.network_error
            )
            is DataNotFoundException -> citySearchListAdapter?.showError(R.string.city_search_not_found)
            is HttpException -> {
                // An HTTP 404 from the search is treated like DataNotFoundException. For example,
                // code 404 shows city_search_not_found, while 500 falls through to
                // city_search_error.
                if (error.code() == 404) {
                    citySearchListAdapter?.showError(R.string.city_search_not_found)
                } else {
                    citySearchListAdapter?.showError(R.string.city_search_error)
                }
            }
            else -> citySearchListAdapter?.showError(R.string.city_search_error)
        }

        // Runs after every branch, because each showError changes the adapter's content.
        citySearchListAdapter?.notifyDataSetChanged()
    }

    override fun showCities() {
        cityRecyclerView?.adapter = cityWeatherAdapter
        // Clears the old search results so the next search does not open on stale entries.
        citySearchListAdapter?.clearData()

        mainMenu?.findItem(R.id.mode_edit)?.isVisible = true
    }

    override fun showSearch() {
        cityRecyclerView?.adapter = citySearchListAdapter

        // Search mode hides the edit button and edit mode hides the search button, so the menu
        // never offers both at once.
        mainMenu?.findItem(R.id.mode_edit)?.isVisible = false
    }

    override fun setEditMode(isEdit: Boolean) {
        if (isEdit) {
            // Attaching enables drag and swipe through ListTouchHelper; passing null in the else
            // branch detaches it again.
            touchHelper.attachToRecyclerView(cityRecyclerView)

            mainMenu?.findItem(R.id.search)?.isVisible = false
            mainMenu?.findItem(R.id.mode_edit)?.setIcon(R.drawable.ic_check)
        } else {
            touchHelper.attachToRecyclerView(null)

            mainMenu?.findItem(R.id.search)?.isVisible = true
            mainMenu?.findItem(R.id.mode_edit)?.setIcon(R.drawable.ic_mode_edit)
        }

        // The adapter is told the mode too, then redrawn in full so every row shows or hides its
        // edit controls.
        cityWeatherAdapter?.setEditMode(isEdit)
        cityWeatherAdapter?.notifyDataSetChanged()
    }

    /*******************************************/
    /*                TOOLBAR                  */
    /*******************************************/
    private fun initToolbar() {
        setHasOptionsMenu(true)

        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = getString(R.string.city_selection)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On tablets the Up arrow is replaced with a close icon; the toolbar is null-checked
        // because findViewById may not find it.
        if (ViewUtils.isTablet(requireContext()) && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white)
        }
    }

    override fun goBack(updateSnapshot: Boolean) {
        if (updateSnapshot) {
            // RESULT_OK is set only when the presenter asks for it; otherwise the activity's
            // result is left as it was.
            activity?.setResult(Activity.RESULT_OK)
        }

        activity?.onBackPressed()
    }

    /*******************************************/
    /*                ITEMS                    */
    /*******************************************/
    override fun onItemClick(weatherData: CityItem) {
        presenter.onCityChosen(weatherData.city)
    }

    override fun onDelete(weatherData: CityItem, position: Int) {
        // A city still pending from the previous delete goes now: the new snackbar replaces its undo.
        presenter.onWeatherCityDeleted()
        presenter.setCityToDelete(weatherData.city)
        // The row leaves the list at once, but the city is handed to the presenter as pending, and
        // the presenter is told to delete it only when the snackbar closes.
        cityWeatherAdapter?.removeItem(position)

        showUndoSnackbar(weatherData, position)
    }

    override fun onSearchItemClick(city: City) {
        presenter.onSearchItemClick(city)
    }

    override fun onItemMove(cityDataList: List<City>) {
        presenter.onItemMoved(cityDataList)
    }

    /*******************************************/
    /*                SNACKBAR                 */
    /*******************************************/
    @SuppressLint("ShowToast")
    private fun showUndoSnackbar(
        weatherData: CityItem,
        position: Int
    ) {
        // The snackbar is anchored to the activity's content view rather than to this fragment's
        // view.
        Snackbar.make(
            requireActivity().findViewById<View>(android.R.id.content),
            R.string.city_was_deleted,
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.cancel) {
                // Undo clears the pending city first and then puts the row back at its old
                // position. The dismissal that follows then reaches onWeatherCityDeleted with no
                // city pending.
                presenter.clearCityToDelete()
                cityWeatherAdapter?.setItem(weatherData, position)
                cityWeatherAdapter?.notifyItemInserted(position)
            }
            .addCallback(object : Snackbar.Callback() {
                // Snackbar calls onDismissed for every dismissal, including after the Cancel
                // action. On undo the presenter therefore gets clearCityToDelete first and then
                // onWeatherCityDeleted.
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    // Replaced by the next delete's snackbar: that city is the pending one now.
                    if (event != Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) presenter.onWeatherCityDeleted()
                }
            })
            .show()
    }

    /*******************************************/
    /*              SEARCH ITEM                */
    /*******************************************/
    private fun initSearchItem() {
        search = mainMenu?.findItem(R.id.search)
        search?.setOnActionExpandListener(this)

        // The search action view is expected to be an AppCompat SearchView; the hint and the
        // listener below depend on it.
        val searchView = search?.actionView as SearchView
        searchView.queryHint = searchView.resources.getString(R.string.city_search)

        // The saved query is restored before createQueryObservable installs the text listener, so
        // setQuery here neither sets presenter.queryText nor emits a query. expandActionView
        // does reach onMenuItemActionExpand, because the expand listener is already set.
        if (presenter.isSearchMode()) {
            search?.expandActionView()
            searchView.setQuery(presenter.queryText, false)
        }

        if (presenter.isEditMode()) {
            // Rebuilding the menu during edit mode keeps search hidden, matching
            // setEditMode(true).
            search?.isVisible = false
        }

        val queryObservable = createQueryObservable(searchView)
        // The text listener is installed only when the presenter subscribes, because
        // Observable.create runs its body on subscription.
        presenter.bindSearchQuery(queryObservable)

        DimensionConverter.adjustSearchView(searchView)
    }

    private fun createQueryObservable(searchView: SearchView): Observable<String> {
        return Observable.create { emitter ->
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting only hides the keyboard; queries reach the presenter through
                    // onQueryTextChange alone.
                    val view = activity!!.currentFocus

                    view?.let { v: View ->
                        val imm: InputMethodManager =
                            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }

                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Leading and trailing spaces are dropped before the query is stored and
                    // emitted, so "  ab " becomes "ab".
                    val query = newText.trim()

                    presenter.queryText = query
                    // When the field is cleared, the old results are removed right away instead of
                    // waiting on the presenter.
                    if (presenter.queryText.isEmpty() && (citySearchListAdapter?.itemCount != 0)) {
                        citySearchListAdapter?.clearData()
                        citySearchListAdapter?.notifyDataSetChanged()
                    }

                    // Every change is emitted, the empty string included; filtering and timing are
                    // left to the presenter's subscription.
                    emitter.onNext(query)
                    return true
                }
            })
        }
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        // The presenter's Boolean decides whether the search view is allowed to expand.
        return presenter.showSearchMode()
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        return presenter.showCitiesMode()
    }

    override fun collapseSearch() {
        // Collapsing the action view calls onMenuItemActionCollapse, which hands the switch back
        // to presenter.showCitiesMode.
        search?.collapseActionView()
    }
}
