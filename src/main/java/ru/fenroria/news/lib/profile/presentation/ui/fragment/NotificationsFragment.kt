/*
 * Shows the user's notification list and routes taps on links inside notifications. Dependencies
 * are injected in onCreate, and Moxy's providePresenter then builds the presenter from router and
 * notificationsLoader. The presenter drives the view through replaceNotifications, showEmpty and
 * showLoading. onViewCreated binds the layout, sets up the toolbar and list, then asks the
 * presenter to load and refresh. A clicked link is resolved asynchronously, and the type of the
 * result picks the target: a news record, a photo's news page or a forum screen.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.databinding.FragmentNotificationsBinding
import ru.fenroria.news.lib.profile.presentation.presenter.NotificationsFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.ui.adapter.UserNotificationsAdapter
import ru.fenroria.news.lib.profile.presentation.view.NotificationsFragmentView
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BackPressHandler
import unnamed.CommentsLogic
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.EventAction
import unnamed.ForumParams
import unnamed.LinkResolver
import unnamed.LinkResult
import unnamed.LinkResultPhoto
import unnamed.NewsDetailsNavigator
import unnamed.NotificationsLoader
import unnamed.RegionRecordKey
import unnamed.Router
import unnamed.ForumScreens
import unnamed.Section
import unnamed.UrlHolder
import unnamed.setVisible

class NotificationsFragment : BaseFragment(), BackPressHandler, NotificationsFragmentView {

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    // region FIELDS

    lateinit var router: Router

    lateinit var notificationsLoader: NotificationsLoader

    lateinit var resolveNewsLinkInteractor: LinkResolver

    lateinit var commentsLogic: CommentsLogic


    /**
     * Moxy assigns this through the generated binder, using the instance that providePresenter
     * returns.
     */
    @InjectPresenter
    lateinit var presenter: NotificationsFragmentPresenter
    private lateinit var notificationsAdapter: UserNotificationsAdapter
    /**
     * Holds the one pending link resolution, so a new click can cancel the previous one and only
     * the latest tap navigates.
     */
    var disposable: Disposable? = null
    override val layoutRes = R.layout.fragment_notifications

    // endregion

    // region METHODS

    override fun onBackPressed() = presenter.onBackClick()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before the presenter
        // is created. If there is no activity or no component is found, nothing is injected, and
        // later reads of these fields throw UninitializedPropertyAccessException.
        activity?.let { ComponentLocator.locate(it)?.inject(this) }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding and cancels any pending link resolution so its callbacks do not
        // run after the view is gone.
        _binding = null
        disposable?.dispose()
        disposable = null

    }

    /**
     * The toolbar up arrow (home) acts like the back key and goes through the presenter. Other
     * items get the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        onBackPressed()
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // The presenter is told first. Then the host activity refreshes its notification count.
        // Hosts that are not a NewsDetailsNavigator skip that step.
        presenter.onStopView()
        (this.activity as? NewsDetailsNavigator)?.updateNotificationCount()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentNotificationsBinding.bind(view)
        initToolbar(view)
        initRecyclerView()
        // Runs after initRecyclerView, because replaceNotifications writes to
        // notificationsAdapter, which must already exist when the presenter answers.
        presenter.onLoad()
        onRefresh()
        AnalyticsTracker.track(AnalyticsEvent(Section.Notifications, EventAction.View))
    }

    @ProvidePresenter
    fun providePresenter(): NotificationsFragmentPresenter {
        return NotificationsFragmentPresenter(router, notificationsLoader)
    }

    fun goToDetailsScreen(lz: LinkResult) {
        // Any other LinkResult fails this cast. The click handler calls this only for
        // RegionRecordKey. A missing regionId becomes 0.
        val v = lz as RegionRecordKey

        (this.activity as? NewsDetailsNavigator)?.goToNewsDetails(v.recordId.toLong(), v.regionId?.toInt() ?: 0)
    }

    private fun initRecyclerView() {
        // The adapter is created once per fragment instance and reused when the view is recreated,
        // so it keeps its items.
        if (!::notificationsAdapter.isInitialized) {
            notificationsAdapter = UserNotificationsAdapter(object : LinkClickListener {

                override fun onLinkClicked(link: String) {
                    Toast.makeText(activity, "Link Clicked $link", Toast.LENGTH_LONG).show()
                    AnalyticsTracker.track(AnalyticsEvent(Section.Notifications, EventAction.Click))

                    disposable?.dispose()
                    // A RegionRecordKey opens that record. A LinkResultPhoto opens news in region
                    // 0 only if its id parses as a Long. A UrlHolder opens the forum with the raw
                    // link. Any other result does nothing.
                    disposable = resolveNewsLinkInteractor.resolve(link)
                        .subscribe({
                            when (it) {
                                is RegionRecordKey -> goToDetailsScreen(it)
                                is LinkResultPhoto -> it.id().toLongOrNull()?.let { id -> (activity as? NewsDetailsNavigator)?.goToNewsDetails(id, 0) }
                                is UrlHolder -> router.navigateTo(ForumScreens.forumScreen(ForumParams(link, "")))
                                else -> {
                                }
                            }
                            // Disposed after the single result or the error. The field keeps the
                            // disposed reference until the next click or onDestroyView.
                            disposable?.dispose()
                        }, {
                            Log.e("NotificationsFragment", "failed to resolve link: $link", it)
                            disposable?.dispose()
                        })
                }
            })
        }

        with(binding.listNotification) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // With no item animator, replacing the items redraws without change animations.
            itemAnimator = null
            adapter = notificationsAdapter
        }
    }

    override fun replaceNotifications(list: List<Any>) {
        // Turns off the spinner before the new items are shown.
        binding.emptyStateView.showLoading(false)
        notificationsAdapter.setItems(list)
    }

    private fun initToolbar(view: View?) {
        setHasOptionsMenu(true)
        // With a null view, only the options menu flag is set. The casts below require the host to
        // be an AppCompatActivity.
        view ?: return
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.notification_title)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun onRefresh() {
        presenter.onRefresh()
    }

    override fun showEmpty(show: Boolean) {
        // With show true, the spinner is off and the empty text is visible. With false, the whole
        // empty view is hidden.
        binding.emptyStateView.showLoading(!show)
        binding.emptyStateView.setVisible(show)
        binding.emptyStateView.setViewData(
            R.string.notification_empty_text
        )
    }

    fun showError(error: Throwable) {
        //TODO implement me
    }

    override fun showLoading(show: Boolean) {
        // The empty view and the list always have opposite visibility. For example,
        // showLoading(false) hides the spinner view and shows the list.
        binding.emptyStateView.setVisible(show)
        binding.listNotification.setVisible(!show)
        binding.emptyStateView.showLoading(show)
    }

    // endregion
    interface LinkClickListener {
        fun onLinkClicked(link: String)
    }

    companion object {
        /**
         * Takes no arguments; all data comes through injection and the presenter.
         */
        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

}
