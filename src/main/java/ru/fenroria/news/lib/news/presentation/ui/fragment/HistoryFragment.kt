/*
 * Lists news from GetHistoryInteractor on top of AbstractListFragment, using a Moxy
 * HistoryFragmentPresenter built from injected interactors and the isNested flag taken from the
 * arguments. onCreate injects, reads the arguments and sets the title before super.onCreate, then
 * builds a NewsListAdapter whose item, rubric and theme clicks go to the presenter. List item
 * clicks and the first shown element are forwarded to the parent fragment when it implements
 * ListItemEvents.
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
import ru.fenroria.news.lib.news.presentation.presenter.HistoryFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsListAdapter

import unnamed.AnalyticsTracker
import unnamed.CommentsScreenType
import unnamed.ComponentFactory
import unnamed.FragmentInjectorProvider
import unnamed.inject
import unnamed.GetHistoryInteractor
import unnamed.ListItemEvent
import unnamed.ListStateHolder
import unnamed.NewsListItemListener
import unnamed.PreferencesFacade

class HistoryFragment : AbstractListFragment() {

    private var listListener: AbstractListFragment.ListItemEvents? = null

    @Inject
    lateinit var getHistoryInteractor: GetHistoryInteractor
    @Inject
    lateinit var preferencesFacade: PreferencesFacade

    @InjectPresenter
    override lateinit var presenter: HistoryFragmentPresenter

    @ProvidePresenter
    fun provideHistoryFragmentPresenter(): HistoryFragmentPresenter {
        // router, resolveNewsLinkInteractor and getMenuInteractor are not declared here. isNested
        // must already be set, which onCreate does before super.onCreate.
        return HistoryFragmentPresenter(getHistoryInteractor, isNested, router,
                ComponentFactory.create(requireContext()),
                resolveNewsLinkInteractor, getMenuInteractor, preferencesFacade)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment that implements ListItemEvents receives forwarded events;
        // otherwise they are dropped.
        if (parentFragment is AbstractListFragment.ListItemEvents) {
            listListener = parentFragment as AbstractListFragment.ListItemEvents
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let { fragmentActivity ->
            FragmentInjectorProvider.findFragmentInjector(fragmentActivity)?.inject(this)
        }
        // Missing arguments or a missing flag default to non-nested.
        isNested = arguments?.getBoolean(EXTRA_IS_NESTED) ?: false
        fragmentTitle = getString(R.string.history)

        super.onCreate(savedInstanceState)
        // The adapter is created after super.onCreate. Region id and test mode are read only once
        // here, so later preference changes do not reach this adapter.
        adapter = NewsListAdapter(object : NewsListItemListener {
            override fun onNewsItemClicked(newsId: Long, position: Int) {
                AnalyticsTracker.trackEvent(
                        ListItemEvent(CommentsScreenType.History, position)
                )
                presenter.onNewsClicked(newsId)
            }

            override fun onCommentsIconClicked(newsId: Long) {
                // In this list the comments icon calls onNewsDeleted for the news id instead of
                // opening comments.
                presenter.onNewsDeleted(newsId)
            }

            override fun onRubricClicked(rubricId: Long, rubricName: String) {
                presenter.openNewsList(rubricId, rubricName)
            }

            override fun onThemeClicked(subRubricId: Long, subRubricName: String) {
                presenter.openNewsMenu(subRubricId, subRubricName)
            }

        }, { presenter.clearLoaded() }, ListStateHolder(),
                glide = Glide.with(this),
                currentRegionId = preferencesFacade.getRegionId(),
                isTestMode = preferencesFacade.testMode())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.overflow_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onDetach() {
        super.onDetach()
        listListener = null
    }

    override fun onListItemClicked(newsId: Long) {
        listListener?.onListItemClicked(newsId)
    }


    override fun showError(isFullScreen: Boolean, error: Throwable?) {
        super.showError(isFullScreen, error)
        error?.let {
            // Only a non-null error replaces the empty state with the error icon and the
            // no-history text; a null error keeps whatever the base class showed.
            emptyStateView?.setViewData(R.drawable.error_icon, R.string.no_history)
        }

    }

    override fun onFirstElementShown(newsId: Long, score: Int) {
        listListener?.onFirstElementShown(newsId, score)
    }


    companion object {
        private const val EXTRA_IS_NESTED = "is_nested"
        fun newInstance(isNested: Boolean): HistoryFragment {
            val args = Bundle()
            // The flag is kept in the arguments bundle so it survives recreation of the fragment
            // and is read again in onCreate.
            args.putBoolean(EXTRA_IS_NESTED, isNested)
            val fragment = HistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
