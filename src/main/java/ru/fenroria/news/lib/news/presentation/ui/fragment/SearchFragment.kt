/*
 * Search screen built on NewsListFragment. An expanded SearchView in the options menu sends each
 * text change through an Observable to SearchFragmentPresenter. The current query is kept in
 * searchQuery and saved in the instance state, so it can be restored into the SearchView and
 * decide whether the hint is shown. Results and errors are shown by switching between the recycler
 * list and the empty-state view.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView

import io.reactivex.ObservableEmitter

import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.SearchFragmentPresenter

import unnamed.ComponentFactory
import unnamed.DimensionConverter
import unnamed.FragmentInjectorProvider
import unnamed.injectSearchFragment
import unnamed.NewsModel
import unnamed.Observable
import unnamed.OfflineModeConfig
import unnamed.DateUtils
import unnamed.ViewUtils

class SearchFragment : NewsListFragment() {

    /**
     * Updated on every text change and saved under EXTRA_QUERY; an empty value means the hint is
     * shown instead of the list.
     */
    private var searchQuery: String = ""
    private var searchView: SearchView? = null

    //********************************************************************************************
    // Fields / Overrides
    //
    override val layoutRes: Int
        get() = R.layout.fragment_search_list

    //********************************************************************************************
    // Lifecycle
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            FragmentInjectorProvider.findInjector(it)?.injectSearchFragment(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_search_menu, menu)
        initSearchView(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state view is sized to half the screen height, for example 960 for a
        // 1920-pixel screen.
        val screenHeight = DateUtils.getScreenHeight(requireContext()) / 2
        // If the height comes back as 0, the layout height is left unchanged rather than
        // collapsing the view.
        if (screenHeight != 0) {
            emptyStateView?.layoutParams?.height = screenHeight
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(EXTRA_QUERY) ?: ""
        }
        // The hint is shown only when no query was restored.
        showHint(searchQuery.isEmpty())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            outState.putString(EXTRA_QUERY, searchQuery)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Ends the presenter's running search while the screen is not visible.
        ViewUtils.hideKeyboard(this)
        (presenter as SearchFragmentPresenter).disposeSearch()
    }

    //********************************************************************************************
    // Private
    //
    private fun createQueryObservable(searchView: SearchView): Observable<String> {
        // The query listener is installed only when the presenter subscribes. From then on, every
        // text change, including clearing the field, is emitted. Submitting only hides the
        // keyboard and emits nothing.
        return Observable.create { subscriber: ObservableEmitter<String> ->

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    ViewUtils.hideKeyboard(this@SearchFragment)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    searchQuery = newText
                    subscriber.onNext(newText)
                    return true
                }
            })

        }

    }

    private fun initSearchView(menu: Menu?) {
        val searchViewMenuItem = menu?.findItem(R.id.search)
        searchView = searchViewMenuItem?.actionView as? SearchView
        searchView?.queryHint = requireContext().resources.getString(R.string.news_search_hint)
        //expand menu item
        searchViewMenuItem?.expandActionView()
        searchViewMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // The presenter's back handling decides whether the collapse goes ahead.
                return presenter.onBackPressed()
            }
        })

        // setSearchQuery runs before the observable is created and subscribed. The restored query
        // is placed in the field before any listener exists, so it is not emitted as a new query.
        DimensionConverter.showKeyboard(searchView!!)
        setSearchQuery()
        val observable = createQueryObservable(searchView!!)
        (presenter as SearchFragmentPresenter).observeQuery(observable)
    }

    private fun setSearchQuery() {
        // An empty query leaves the field as it is.
        if (searchQuery.isNotEmpty()) {
            searchView?.setQuery(searchQuery, false)
        }
    }

    private fun showHint(show: Boolean) {
        // The empty-state view and the list are shown in turns, never both at once.
        emptyStateView?.let { ViewUtils.setVisible(it, show) }
        listRecyclerView?.let { ViewUtils.setVisible(it, !show) }
        if (show) {
            emptyStateView?.setViewData(R.string.news_list_search_hint)
        }
    }

    override fun showData(newsModel: NewsModel) {
        postViewAction {
            try {
                showLoading(false)
                adapter?.setItems(newsModel)
                // The list jumps back to the top only for short results: 21 items scroll to
                // position 0, while 22 keep the current position.
                if (newsModel.items.size <= 21) {
                    listRecyclerView?.scrollToPosition(0)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    override fun showError(show: Boolean, e: Throwable?) {
        emptyStateView?.let { ViewUtils.setVisible(it, show) }
        listRecyclerView?.let { ViewUtils.setVisible(it, !show) }
        // A null error changes only visibility and keeps whatever text the empty-state view
        // already had. Any other error type shows the generic search error.
        when (e) {
            is NoInternetConnectionException -> {
                emptyStateView?.setViewData(R.string.network_error)
            }
            is DataNotFoundException -> {
                emptyStateView?.setViewData(R.string.news_search_not_found)
            }
            null -> {
            }
            else -> {
                emptyStateView?.setViewData(R.string.news_search_error)
            }
        }
    }

    @ProvidePresenter
    override fun provideNewsListFragmentPresenter(): SearchFragmentPresenter {
        return SearchFragmentPresenter(
            isNested,
            getNewsListInteractor,
            networkManager,
            listParams,
            ComponentFactory.create(requireContext()),
            router,
            resolveNewsLinkInteractor,
            getMenuInteractor,
            OfflineModeConfig(preferencesFacade, isSearchScreen = true),
            preferencesFacade
        )
    }

    companion object {
        private const val EXTRA_QUERY = "search_query"
        fun newInstance(isNested: Boolean): SearchFragment {
            val newsFragment = SearchFragment()
            val args = Bundle()
            // Search starts from list params with an empty first argument, and passes on only the
            // nested flag.
            args.putSerializable("extra_list_params", NewsListFragment.NewsListParams("", isNested = isNested))
            newsFragment.arguments = args
            return newsFragment
        }
    }
}
