/*
 * Shows a news list whose filter arrives as a serializable NewsListParams in the arguments. The
 * filter becomes request parameters shared by the presenter and the list adapter. onCreate injects
 * dependencies, then applies arguments, runs the base onCreate and builds the adapter: the
 * presenter provider reads the injected fields and listParams, and the adapter reads presenter.
 * Item taps go to the presenter. List events from the presenter are forwarded to a parent fragment
 * implementing NewsListInteractionListener, which is held from onAttach to onDetach. Load errors
 * choose an empty-state icon and message by exception type.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.bumptech.glide.Glide
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ads.AdsManager
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.NewsListFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsListAdapter
import ru.fenroria.news.lib.news.presentation.view.NewsListFragmentView
import unnamed.AnalyticsTracker
import unnamed.CommentsScreenType
import unnamed.ComponentFactory
import unnamed.FragmentInjectorProvider
import unnamed.inject
import unnamed.GetNewsListInteractor
import unnamed.ListItemEvent
import unnamed.ListScrollState
import unnamed.NetworkManager
import unnamed.NewsListItemListener
import unnamed.NewsListRequestParams
import unnamed.OfflineModeConfig
import unnamed.PreferencesFacade
import unnamed.ViewUtils
import java.io.Serializable
import javax.inject.Inject

open class NewsListFragment : AbstractListFragment(), NewsListFragmentView {

    /**
     * Set only in applyArguments, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var listParams: NewsListRequestParams

    /**
     * Stays null unless the parent fragment implements the interface, so every forwarding call
     * below is a no-op without such a parent.
     */
    protected var newsListListener: NewsListInteractionListener? = null

    /**
     * Uses the injected fields and listParams, so it works only after onCreate has injected and
     * applied arguments. The offline-mode flag is true exactly when the device is not a tablet.
     */
    @ProvidePresenter
    open fun provideNewsListFragmentPresenter(): NewsListFragmentPresenter {

        return NewsListFragmentPresenter(
                isNested,
                getNewsListInteractor,
                networkManager,
                listParams,
                OfflineModeConfig(preferencesFacade, !ViewUtils.isTablet(requireContext())),
                ComponentFactory.createNewsNavigationController(requireContext()),
                router,
                resolveNewsLinkInteractor,
                getMenuInteractor,
                preferencesFacade
        )
    }

    @InjectPresenter
    override lateinit var presenter: NewsListFragmentPresenter

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var getNewsListInteractor: GetNewsListInteractor

    @Inject
    lateinit var preferencesFacade: PreferencesFacade

    /**
     * A missing argument or one of another type makes params null, so each request field falls
     * back to "", 0 or false. For example, title "isSearchTitle" enables search mode with the
     * all-news title, while "Sports" is used as-is.
     */
    private fun applyArguments() {
        val params: NewsListParams? = arguments?.run {
            getSerializable(EXTRA_LIST_PARAMS) as? NewsListParams
        }
        isNested = params?.isNested ?: false
        val title = params?.title ?: ""
        // This exact string is a marker and is never shown as a title.
        if (title == "isSearchTitle") {
            isSearchTitle = true
            fragmentTitle = activity?.getString(R.string.all_news) ?: ""
        }
        // For any other title, with an activity attached an empty title ends up as the all-news
        // string.
        if (title != "isSearchTitle") activity?.let { activity ->
            fragmentTitle = if (title.isNotEmpty()) title else activity.getString(R.string.all_news)
        }
        // Arguments are positional and must follow the constructor's order of rubric, theme, tag,
        // format, query, region, theme alias and news alias.
        listParams = NewsListRequestParams(
                params?.rubric ?: "",
                params?.theme ?: "",
                params?.tag ?: "",
                params?.format ?: "",
                params?.query ?: "",
                params?.regionId ?: 0,
                params?.themeAlias ?: "",
                params?.newsAlias ?: ""
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        // Only the parent fragment is checked; an activity implementing the interface is ignored.
        if (parentFragment is NewsListInteractionListener) {
            newsListListener = parentFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without an activity or injector the @Inject fields stay unset, and the provider and
        // adapter setup below would throw.
        activity?.run {
            FragmentInjectorProvider.getInjector(this)?.inject(this@NewsListFragment)
        }
        applyArguments()
        super.onCreate(savedInstanceState)

        // banners
        val adsManager = AdsManager(requireContext().applicationContext)
        adsManager.startLoading((context?.applicationContext as CoreApp).appConfig.adsConfig.blockId, 3)

        // Routes adapter callbacks to the presenter. A news tap first sends an analytics event
        // with the item position.
        val itemListener = object : NewsListItemListener {
            override fun onNewsItemClicked(newsId: Long, position: Int) {
                AnalyticsTracker.sendEvent(ListItemEvent(CommentsScreenType.List, position))
                presenter.onNewsClicked(newsId)
            }

            override fun onCommentsIconClicked(newsId: Long) {
                presenter.onNewsDeleted(newsId)
            }

            override fun onRubricClicked(rubricAlias: Long, title: String) {
                presenter.openNewsList(rubricAlias, title)
            }

            override fun onThemeClicked(themeAlias: Long, title: String) {
                presenter.openNewsMenu(themeAlias, title)
            }
        }

        // The second argument is a callback through which the adapter can have the presenter clear
        // its loaded data.
        adapter = NewsListAdapter(

                itemListener,
                {
                    presenter.clearLoaded()
                },
                ListScrollState(),
                listParams,
                adsManager,
                requireContext().applicationContext.let { ctx -> (ctx as CoreApp).appConfig },
                Glide.with(this),
                preferencesFacade.getRegionId(),
                presenter.getAdsProvider(requireContext()),
                requireContext(),
                preferencesFacade.testMode()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_list_menu, menu)

        // The search item is inflated before the base class adds its own entries.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        newsListListener = null
    }

    override fun onFirstElementShown(newsId: Long, position: Int) {
        newsListListener?.onFirstElementShown(newsId, position)
    }

    override fun onListItemClicked(newsId: Long) {
        newsListListener?.onListItemClicked(newsId)
        // The keyboard is hidden after forwarding, covering taps made while a search field had
        // focus.
        ViewUtils.hideKeyboard(this)
    }

    override fun onOfflineLabelShown(visible: Boolean) {
        newsListListener?.onOfflineLabelShown(visible)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            // The presenter's Boolean result is returned as whether the menu event was consumed;
            // any other item falls through to the base class.
            return presenter.openSearch()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showError(isInitialLoading: Boolean, error: Throwable?) {
        // The base handling runs first. A null error keeps what it set, and a null emptyStateView
        // means no change. Each branch sets only an icon and a message; all three buttons reload
        // the list.
        super.showError(isInitialLoading, error)
        error?.run {
            when (this) {
                is DataNotFoundException -> {
                    emptyStateView?.setViewData(R.drawable.error_icon, R.string.empty_list, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                        override fun onButtonClicked() {
                            presenter.reloadList()
                        }
                    })
                }
                is NoInternetConnectionException -> {
                    emptyStateView?.setViewData(R.drawable.connection_icon, R.string.network_error, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                        override fun onButtonClicked() {
                            presenter.reloadList()
                        }
                    })
                }
                else -> {
                    emptyStateView?.setViewData(R.drawable.error_icon, R.string.news_loading_error, R.string.load_again, object : EmptyStateView.ButtonClickListener {
                        override fun onButtonClicked() {
                            presenter.reloadList()
                        }
                    })
                }
            }
        }

    }

    override fun showOfflineLabel(visible: Boolean) {
        // Does nothing while offlineLabel is null, for example before its view exists.
        offlineLabel?.run {
            ViewUtils.setVisible(this, visible)
        }
    }

    /**
     * Serializable so it can be stored in the arguments Bundle. Only title has no default.
     */
    class NewsListParams(
            val title: String,
            val rubric: String = "",
            val theme: String = "",
            val tag: String = "",
            val format: String = "",
            val query: String = "",
            val regionId: Int = 0,
            val isNested: Boolean = false,
            val themeAlias: String = "",
            val newsAlias: String = ""
    ) : Serializable

    /**
     * Adds offline-label reporting to the list item events a parent receives.
     */
    interface NewsListInteractionListener : AbstractListFragment.ListItemEvents {

        fun onOfflineLabelShown(visible: Boolean)

    }

    companion object {
        const val EXTRA_LIST_PARAMS = "extra_list_params"

        /**
         * Passing params through arguments lets them be restored when the system recreates the
         * fragment, because applyArguments reads them back in onCreate.
         */
        fun newInstance(params: NewsListParams): NewsListFragment {
            return NewsListFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putSerializable(EXTRA_LIST_PARAMS, params)
                        }
                    }
        }
    }
}
