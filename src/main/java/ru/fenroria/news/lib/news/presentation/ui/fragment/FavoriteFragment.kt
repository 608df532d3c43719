/*
 * Shows saved favorite news as a swipeable list and forwards user actions to a Moxy
 * FavoriteFragmentPresenter. onCreate injects dependencies, reads the nested flag and builds a
 * SwipeableNewsListAdapter whose callbacks call into the presenter, which
 * provideFavoriteFragmentPresenter builds from the injected interactors. A parent fragment that
 * implements ListItemEvents gets first-item and click notifications between onAttach and onDetach.
 * An error that carries a throwable switches the empty state to the no-favorites icon and text.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import com.bumptech.glide.Glide
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.FavoriteFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.adapter.SwipeableNewsListAdapter
import unnamed.AnalyticsTracker
import unnamed.CommentsScreenType
import unnamed.ComponentFactory
import unnamed.EventBus
import unnamed.FragmentInjectorProvider
import unnamed.inject
import unnamed.GetFavoriteInteractor
import unnamed.ItemTouchCallback
import unnamed.ListItemEvent
import unnamed.NewsListItemListener
import unnamed.PreferencesFacade
import unnamed.SetFavoriteNewsInteractor

class FavoriteFragment : AbstractListFragment() {

    companion object {

        private const val EXTRA_IS_NESTED = "is_nested"

        /**
         * modularTape is stored as the nested flag; FavoriteModularFragment passes true, and
         * onCreate reads it back into isNested.
         */
        fun newInstance(modularTape: Boolean): FavoriteFragment {
            val fragment = FavoriteFragment()

            val args = Bundle()

            args.putBoolean(EXTRA_IS_NESTED, modularTape)

            fragment.arguments = args

            return fragment
        }

    }

    private var listListener: AbstractListFragment.ListItemEvents? = null

    @Inject
    lateinit var getFavoriteInteractor: GetFavoriteInteractor

    @Inject
    lateinit var setFavoriteNewsInteractor: SetFavoriteNewsInteractor

    @Inject
    lateinit var eventBus: EventBus

    @InjectPresenter
    override lateinit var presenter: FavoriteFragmentPresenter

    @Inject
    lateinit var preferencesFacade: PreferencesFacade

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without such a parent listListener stays null, and the two forwarding overrides below
        // then do nothing.
        if (parentFragment is AbstractListFragment.ListItemEvents) listListener = parentFragment as AbstractListFragment.ListItemEvents
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and isNested are set before super.onCreate so they are in place if the
        // presenter is created there; provideFavoriteFragmentPresenter reads them, and reading an
        // unset lateinit field throws.
        activity?.let {
            FragmentInjectorProvider.get(it)?.inject(this)
        }
        // Null arguments and a missing key both give false.
        isNested = arguments?.getBoolean(EXTRA_IS_NESTED) ?: false
        fragmentTitle = getString(R.string.favorite)
        super.onCreate(savedInstanceState)
        val imageListener = { newsId: Long ->
            presenter.onItemSwiped(newsId)
        }
        val clickListener = object : NewsListItemListener {
            override fun onNewsItemClicked(newsId: Long, pagerPos: Int) {
                // The click is logged with the Favorite screen type and the pager position before
                // the presenter opens the item.
                AnalyticsTracker.track(
                    ListItemEvent(
                        CommentsScreenType.Favorite,
                        pagerPos
                    )
                )
                presenter.onNewsClicked(newsId)
            }

            override fun onCommentsIconClicked(newsId: Long) {
                presenter.onNewsDeleted(newsId)
            }

            override fun onRubricClicked(rubricId: Long, rubricName: String) {
                presenter.openNewsList(rubricId, rubricName)
            }

            override fun onThemeClicked(newsId: Long, newsHeader: String) {
                presenter.openNewsMenu(newsId, newsHeader)
            }
        }

        val loadCallback = { presenter.clearLoaded() }

        val touchCallback =
            ItemTouchCallback()

        // Region id and test mode are read from preferences once, when the adapter is built.
        adapter = SwipeableNewsListAdapter(
            imageListener,
            clickListener,
            loadCallback,
            touchCallback,
            Glide.with(this),
            preferencesFacade.getRegionId(),
            preferencesFacade.testMode()
        )
    }

    @ProvidePresenter
    fun provideFavoriteFragmentPresenter(): FavoriteFragmentPresenter {
        // requireContext throws IllegalStateException when the fragment has no context, so the
        // presenter can only be built while the fragment is attached.
        return FavoriteFragmentPresenter(
            eventBus,
            setFavoriteNewsInteractor,
            ComponentFactory.get(
                requireContext()
            ),
            getFavoriteInteractor,
            isNested,
            router,
            resolveNewsLinkInteractor,
            getMenuInteractor,
            preferencesFacade
        )
    }

    override fun showError(isListEmpty: Boolean, throwable: Throwable?) {
        super.showError(isListEmpty, throwable)

        // A null throwable keeps whatever empty state the base class set; only a real error
        // switches it to the no-favorites message.
        throwable ?: return

        emptyStateView?.setViewData(R.drawable.no_favorite_icon, R.string.favorite_not_found)
    }

    override fun onFirstElementShown(itemId: Long, itemRubricId: Int) {
        listListener?.onFirstElementShown(itemId, itemRubricId)
    }

    override fun onListItemClicked(itemId: Long) {
        listListener?.onListItemClicked(itemId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.overflow_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops a detached fragment from calling into its former parent and
        // lets that parent be collected.
        listListener = null
    }
}
