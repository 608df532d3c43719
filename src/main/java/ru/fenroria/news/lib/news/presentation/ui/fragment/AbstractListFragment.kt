/*
 * Base screen for a scrollable news list. It inflates one layout and looks up its views once, then
 * in onActivityCreated sets up either the toolbar or, for nested use, a hidden app bar, followed
 * by the overflow menu, the list, pull-to-refresh and a scroll-to-top button. User actions such as
 * menu picks, refresh, back and home go to the abstract presenter that a subclass supplies. The
 * presenter answers through the ListFragmentView methods to show data, loading, errors and menu
 * contents. overflowMenu is assigned only when both a context and a toolbar exist, and
 * setOverflowMenuData and showOverflowMenu depend on that.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.adapter.CustomDividerItemDecoration
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.core.ui.widget.WrapContentLinearLayoutManager
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsListAdapter
import ru.fenroria.news.lib.news.presentation.view.ListFragmentView
import unnamed.BackPressHandler
import unnamed.ListFragmentPresenter
import unnamed.GetMenuInteractor
import unnamed.LinkResolver
import unnamed.MenuCache
import unnamed.NewsItemWrapper
import unnamed.NewsModel
import unnamed.OverflowMenu
import unnamed.OverflowMenuPopup
import unnamed.PopupListener
import unnamed.Router
import unnamed.RubricItem
import unnamed.ThemeItem
import unnamed.hideKeyboard
import unnamed.setVisible

abstract class AbstractListFragment : BaseFragment(), ListFragmentView, BackPressHandler {

    override val layoutRes = R.layout.fragment_list
    /**
     * Becomes the toolbar title in initToolbar, and showData overwrites it with a title or tag
     * taken from the loaded items.
     */
    var fragmentTitle = ""
    /**
     * Only the value true switches showData to tag-based titles, so null and false behave the
     * same.
     */
    var isSearchTitle: Boolean? = null

    /**
     * Must be set before onActivityCreated runs. When true, the app bar is hidden and neither the
     * toolbar nor the options menu is set up.
     */
    protected var isNested = false

    private lateinit var overflowMenu: OverflowMenuPopup

    var listRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var appBar: com.google.android.material.appbar.AppBarLayout? = null
    private var toolbar: androidx.appcompat.widget.Toolbar? = null
    private var swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout? = null
    var emptyStateView: EmptyStateView? = null
    var offlineLabel: android.widget.FrameLayout? = null
    private var scrollToTopButton: com.google.android.material.floatingactionbutton.FloatingActionButton? = null

    lateinit var getMenuInteractor: GetMenuInteractor
    lateinit var router: Router
    lateinit var resolveNewsLinkInteractor: LinkResolver

    protected var adapter: NewsListAdapter? = null


    /**
     * The presenter's Boolean result is returned unchanged and tells the host whether the back
     * press was consumed.
     */
    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the view. Any id
     * missing from the layout leaves its field null, and the later setup skips it through safe
     * calls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, container, false)
        offlineLabel = view.findViewById(R.id.offlineLabel)
        appBar = view.findViewById(R.id.appBar)
        scrollToTopButton = view.findViewById(R.id.scrollToTopButton)
        listRecyclerView = view.findViewById(R.id.listRecyclerView)
        toolbar = view.findViewById(R.id.toolbar)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        emptyStateView = view.findViewById(R.id.emptyStateView)
        return view
    }

    /**
     * The view fields must already be filled by onCreateView. setHasOptionsMenu(true) is what
     * routes toolbar item clicks into onOptionsItemSelected. A nested fragment still finds its
     * toolbar, so it still gets an overflow menu.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isNested) {
            initToolbar()
            setHasOptionsMenu(true)
        } else {
            appBar?.setVisible(false)
        }
        initOverflowMenu()
        initRecyclerView()
        initSwipeRefreshLayout()
        initScrollToTopButton()
    }

    abstract val presenter: ListFragmentPresenter

    private fun initRecyclerView() {
        listRecyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        listRecyclerView?.setHasFixedSize(true)
        // The adapter is read only once, here, so a subclass must assign adapter before
        // onActivityCreated or the list stays without one.
        listRecyclerView?.adapter = adapter
        val padding = resources.getDimension(R.dimen.standard_margin)
        // The same standard margin is passed for both divider insets.
        listRecyclerView?.addItemDecoration(CustomDividerItemDecoration(padding, padding))
        listRecyclerView?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical movement hides the keyboard, while a purely horizontal scroll (dy
                // 0) does not.
                if (dy != 0)
                    this@AbstractListFragment.hideKeyboard()
                val button = scrollToTopButton
                // dy > 0 means scrolling toward the end of the list and shows the button. An
                // upward scroll or dy 0 hides it, so a horizontal-only event with dx 5 and dy 0
                // also hides it.
                if (dy > 0) {
                    button?.show()
                } else {
                    button?.hide()
                }
            }
        })
    }

    private fun initScrollToTopButton() {
        scrollToTopButton?.setOnClickListener {
            try {
                listRecyclerView?.smoothScrollToPosition(0)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * If either the context or the toolbar is null, overflowMenu is never assigned.
     */
    private fun initOverflowMenu() {
        context?.let { ctx ->
            toolbar?.let { toolbar ->
                overflowMenu = OverflowMenu.create(ctx, toolbar, object : PopupListener {

                    // Each popup callback forwards to the matching presenter method, and any
                    // exception thrown there is dropped.
                    override fun onRubricClicked(rubricItem: RubricItem) {
                        try {
                            presenter.onRubricSelected(rubricItem)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onThemeClicked(themeItem: ThemeItem) {
                        try {
                            presenter.onThemeSelected(themeItem)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFavoriteClicked() {
                        try {
                            presenter.onFavoriteClicked()
                        } catch (e: Exception) {
                        }
                    }

                    override fun onHistoryClicked() {
                        try {
                            presenter.onHistoryClicked()
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }
    }

    /**
     * Requires that initOverflowMenu has already created the popup.
     */
    override fun setOverflowMenuData(menuContainer: MenuCache) {
        overflowMenu.setData(menuContainer)
    }

    private fun initToolbar() {
        toolbar?.setTitle(fragmentTitle)
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)

        // The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initSwipeRefreshLayout() {
        if (swipeRefreshLayout != null) {
            // A pull gesture asks the presenter to reload. The spinner is stopped later through
            // showLoading or showLoadingLabel.
            swipeRefreshLayout?.setOnRefreshListener { presenter.onRefresh() }
            swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(swipeRefreshLayout!!.context, R.color.colorAccent))

            val context = swipeRefreshLayout?.context
            if (context != null) {
                swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }


    override fun showBottomLoading(isVisible: Boolean) {
        postViewAction {
            try {
                adapter?.showBottomLoading(isVisible)
            } catch (e: Exception) {
            }
        }
    }

    override fun showData(model: NewsModel) {
        // The list update is posted, but the title loop below runs at once on the calling thread,
        // so the title can change before the items appear.
        postViewAction {
            try {
                showLoading(false)
                adapter?.setItems(model)
            } catch (e: Exception) {
            }
        }
        try {
            // Every NewsItemWrapper with a non-empty title overwrites the title, so the last one
            // wins. For sections titled "First", "" and "Third", the result is "Third".
            model.sections.forEach {
                if (it is NewsItemWrapper) {
                    if (it.news.title.isNotEmpty()) {
                        val title = it.news.title
                        fragmentTitle = title
                        toolbar?.title = title
                    }

                    // For search screens the first tag replaces that item's title.
                    if (isSearchTitle == true){
                        // When this runs, the item's first tag replaces the title set just above.
                        // With tags on every item, the last item's first tag ends up shown.
                        val tag = it.news.tags.firstOrNull()
                        if (tag != null && it.news.tags.isNotEmpty()) {
                            val text = tag
                            fragmentTitle = text
                            toolbar?.title = text
                        }
                    }

                }

            }

        } catch (ex: Exception) {
        }

    }

    override fun showOverflowMenu(isVisible: Boolean) {
        if (isVisible) {
            overflowMenu.show()
        } else {
            overflowMenu.hide()
        }
    }

    /**
     * While loading, pull-to-refresh is disabled and the empty-state spinner is shown. The list is
     * set to INVISIBLE, which keeps its layout space. Passing false re-enables refresh and removes
     * the empty state with GONE.
     */
    override fun showLoading(isVisible: Boolean) {
        if (isVisible) {
            swipeRefreshLayout?.isEnabled = false
            swipeRefreshLayout?.isRefreshing = false
            emptyStateView?.showLoading(true)
            emptyStateView?.visibility = View.VISIBLE
            listRecyclerView?.visibility = View.INVISIBLE
        } else {
            swipeRefreshLayout?.isEnabled = true
            swipeRefreshLayout?.isRefreshing = false
            emptyStateView?.visibility = View.GONE
            listRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Only toggles the pull-to-refresh spinner and leaves the visibility of the list and the empty
     * state alone.
     */
    override fun showLoadingLabel(isVisible: Boolean) {
        swipeRefreshLayout?.isRefreshing = isVisible
    }

    /**
     * The empty state and the list get opposite visibility: the empty state shows when a retry
     * button is wanted, and the list shows otherwise.
     */
    override fun showError(showRetryButton: Boolean, it: Throwable?) {
        emptyStateView?.setVisible(showRetryButton)
        listRecyclerView?.setVisible(!showRetryButton)
    }

    abstract override fun onFirstElementShown(newsId: Long, position: Int)

    abstract override fun onListItemClicked(newsId: Long)

    /**
     * The home arrow behaves like a hardware back press. The presenter's Boolean results are
     * returned as the handled flag.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter.onBackPressed()
            }
            R.id.sections -> {
                presenter.onMenuClicked()
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Declares the same two callbacks that this class leaves abstract for subclasses.
     */
    interface ListItemEvents {
        fun onListItemClicked(newsId: Long)
        fun onFirstElementShown(newsId: Long, position: Int)
    }
}
