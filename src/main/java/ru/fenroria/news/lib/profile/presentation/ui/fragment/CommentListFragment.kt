/*
 * Shows a paged, pull-to-refresh list of comments for one news item and acts as a passive view for
 * a Moxy presenter. Every user action is forwarded to CommentListFragmentPresenter, and the
 * presenter drives the screen back through the CommentListFragmentView overrides below. Those
 * overrides toggle loading, error and empty states, replace or append adapter items, and scroll.
 * Parameters arrive as a serialized NewsCommentsParams in the arguments. onAttach picks up the
 * router and onCreate injects the facades and reads the parameters, so all of them are in place
 * before providePresenter reads them.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.comments.presentation.adapter.CommentListAdapter
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.PopUpHelper
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.core.ui.widget.StickyHeadersLinearLayoutManager
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.CommentListFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.view.CommentListFragmentView
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CiceroneHolder
import unnamed.ComponentLocator
import unnamed.CommentClickListener
import unnamed.CommentItem
import unnamed.CommentListController
import unnamed.CommentListScreenEvent
import unnamed.CommentSort
import unnamed.CommentsBlockTitleItem
import unnamed.CommentsHeaderViewHolder
import unnamed.CommentsLogic
import unnamed.CommentsScreenType
import unnamed.FeedbackScreen
import unnamed.NavigationProvider
import unnamed.NewsCommentsParams
import unnamed.NewsDetailsNavigator
import unnamed.NewsPagerParams
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.AnalyticsTracker
import unnamed.TintUtils
import unnamed.dpToPx
import unnamed.hide
import unnamed.isLandscape
import unnamed.isTablet
import unnamed.setVisible
import unnamed.show
import unnamed.getFontController
import unnamed.inject

class CommentListFragment : BaseFragment(), BackPressHandler,
        CommentListFragmentView, FeedbackScreen,
        CommentClickListener {
    override fun onForumLinkClicked(url: String) {

    }

    override val layoutRes: Int = R.layout.fragment_comment_list

    lateinit var authFacade: AuthFacade
    lateinit var profileFacade: ProfileFacade
    lateinit var commentsLogic: CommentsLogic
    lateinit var prefsFacade: PreferencesFacade
    lateinit var ciceroneHolder: CiceroneHolder
    /**
     * Placeholder with initialPosition -1 and an empty list. onCreate replaces it with the
     * parameters from the arguments before anything reads newsId or regionId.
     */
    private var detailsParams: NewsCommentsParams = NewsCommentsParams(initialPosition = -1, initialList = emptyList())
    private var recyclerView: RecyclerView? = null
    private var adapter: CommentListAdapter? = null
    /**
     * Shared with the adapter built in initRecyclerView. incrementVotes changes vote counts
     * through this controller rather than through the adapter or presenter.
     */
    private val listController = CommentListController()
    var popUpHelper: PopUpHelper? = null
    var progressBar: ProgressBar? = null
    var emptyStateView: EmptyStateView? = null
    private var stickyHeader: View? = null
    private var commentsBlockTitleViewHolder: CommentsHeaderViewHolder? = null
    var commentButton: LinearLayout? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Set in onAttach and left null when neither the activity nor the parent fragment is a
     * NavigationProvider. In that case the presenter receives null and newsPagerNavigate does
     * nothing.
     */
    private var router: Router? = null

    @InjectPresenter
    lateinit var presenter: CommentListFragmentPresenter

    /**
     * Builds the presenter from the ids in detailsParams, the injected facades and the router, so
     * it relies on onAttach and onCreate having run first. The boolean is true on tablets or in
     * landscape. The preferences argument is null when no context is attached.
     */
    @ProvidePresenter
    fun providePresenter() = CommentListFragmentPresenter(
        detailsParams.newsId,
        detailsParams.commentId,
        detailsParams.regionId,
        router,
        authFacade,
        profileFacade,
        commentsLogic,
        prefsFacade,
        isTablet(requireActivity()) || isLandscape(requireActivity()),
        context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
    )

    companion object {
        private const val ALL_PARAMS = "all_params"
        // The fragment must be created here, because onCreate reads the parameters back from the
        // arguments under ALL_PARAMS and has no fallback.
        fun newInstance(params: NewsCommentsParams): CommentListFragment {
            val fragment = CommentListFragment()
            val args = Bundle()

            args.putSerializable(ALL_PARAMS, params)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component injects the lateinit facades. If the activity is null or the locator
        // returns null, they stay unset and the first access throws.
        this.activity?.let { activity ->
            ComponentLocator.locate(activity)?.inject(this)
        }
        // Read before super.onCreate so detailsParams holds real ids by the time the base class
        // runs. A missing entry casts null to a non-null type and throws.
        detailsParams = this.arguments?.getSerializable(ALL_PARAMS) as NewsCommentsParams
        super.onCreate(savedInstanceState)
    }

    override fun onSortingChange() {
        presenter.onSortingChange()
    }

    override fun getActualSort(): CommentSort {
        return presenter.currentSorting()
    }

    override fun onUserClicked(userId: Long) {
        presenter.onUserClicked(userId)
    }

    override fun onMenuClicked(commentItem: CommentItem) {
        showCommentMenuDialog(commentItem)
    }

    /**
     * A tap on a comment asks the presenter to load that comment by id rather than navigating
     * directly.
     */
    override fun onCommentClicked(commentId: Long) {
        presenter.onLoadCommentById(commentId)
    }

    override fun onVoteClicked(commentId: Long, plus: Boolean) {
        presenter.onVoteClicked(commentId, plus)
    }

    override fun onAnswerClicked(commentId: Long) {
        presenter.onAnswer(commentId)
    }

    override fun onShowChildrenClicked(commentId: Long) {
        presenter.showChildren(commentId)
    }

    /**
     * The adapter keeps no copy of the top-comments list id; it writes the id to the presenter
     * here and reads it back through getTopCommentsListId.
     */
    override fun onTopCommentsListIdChanged(id: Int) {
        presenter.onTopCommentsListIdChanged(id)
    }

    override fun getTopCommentsListId(): Int {
        return presenter.getTopCommentsListId()
    }

    /**
     * Views are looked up before the init calls, because initCommentButton uses commentButton. The
     * recycler view is configured last, once the popup, toolbar, app bar and refresh layout are
     * wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        emptyStateView = view.findViewById(R.id.emptyStateView)
        progressBar = view.findViewById(R.id.progressBar)
        commentButton = view.findViewById(R.id.commentButton)

        initCommentButton()
        initPopUp(view)
        initToolbar(view)
        initAppBar(view)
        initSwipeRefreshLayout(view)
        initRecyclerView(view)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity is checked first and the parent fragment only as a fallback, so an
        // activity router wins when both provide one.
        if (context is NavigationProvider) {
            router = (context as NavigationProvider).provideRouter()
        } else if (parentFragment != null && parentFragment is NavigationProvider) {
            router = (parentFragment as NavigationProvider).provideRouter()
        }
    }

    private fun initAppBar(view: View) {
        val appBar: AppBarLayout = view.findViewById(R.id.appBar)

        // verticalOffset is 0 when fully expanded and minus totalScrollRange when fully collapsed.
        // With a range of 200, an offset of -200 gives 200-200=0, so the popup is hidden. An
        // offset of -150 gives -50, so any partly expanded state counts as expanded and shows the
        // popup.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                //  Collapsed
                presenter.onPopupHidden()
            } else {
                //Expanded
                presenter.onPopupShown()
            }
        })
    }

    private fun initToolbar(view: View) {
        setHasOptionsMenu(true)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.comment_list_title)
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The popup helper is pushed 60dp from the right edge on tablets or in landscape and 40dp
     * otherwise. If the layout has no popup view, the method returns without changing anything.
     */
    private fun initPopUp(view: View) {
        popUpHelper = view.findViewById(R.id.popup_helper)
        val helper = popUpHelper ?: return
        val activity = requireActivity()
        val isLarge = isTablet(activity) || isLandscape(activity)

        (helper.layoutParams as ViewGroup.MarginLayoutParams).also {
            if (isLarge) {
                it.rightMargin = dpToPx(60)
            } else {
                it.rightMargin = dpToPx(40)
            }
        }
    }

    private fun initCommentButton() {
        commentButton?.setOnClickListener {
            presenter.onNewComment()
        }
    }

    private fun initSwipeRefreshLayout(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // Pull-to-refresh reloads through the presenter. The spinner keeps going until
        // showLoadingLabel(false) or addDataToBottom turns it off.
        swipeRefreshLayout?.setOnRefreshListener { presenter.refreshComments() }
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.commentsRecyclerView)
        recyclerView?.layoutManager = StickyHeadersLinearLayoutManager<Any>(activity)
        recyclerView?.setHasFixedSize(true)

        // The adapter reports clicks back to this fragment as its CommentClickListener. Its
        // next-page request reaches the presenter through postViewAction instead of directly from
        // inside the adapter's callback.
        adapter = CommentListAdapter(
            this, listController, Glide.with(this),
            prefsFacade.getFontController(), nextPageListener = { postViewAction { presenter.onLoadMore() } }
        )
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(listScrollListener)
    }

    /**
     * On every scroll event the presenter gets the first visible adapter position. Layout managers
     * that are not a LinearLayoutManager are skipped.
     */
    private val listScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return

            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            presenter.onListScrolled(firstVisibleItemPosition)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.comment_list_menu, menu)
        val menuItem = menu.findItem(R.id.news)
        val drawable = menuItem.icon
        // The news icon is tinted white only when both a context and a drawable exist.
        context?.also { context ->
            drawable?.also {
                TintUtils.tint(it, ContextCompat.getColor(context, android.R.color.white))
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns whether the item was handled. Home defers to the presenter's back handling, the
        // news item always reports true, and anything else goes to the default handling.
        return when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.news -> goToNewsDetails()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackClick()
    }

    /**
     * The analytics event is logged before navigation. The screen is treated as handled whether or
     * not navigation happened.
     */
    private fun goToNewsDetails(): Boolean {
        logTransitionEvent()
        if (detailsParams.navigateFromProfile) {
            newsDetailsNavigate()
        } else {
            newsPagerNavigate()
        }
        return true
    }

    override fun showProgressBar() {
        progressBar?.show()
    }

    /**
     * The progress bar is hidden after a 4000 ms delay rather than at once.
     */
    fun hideProgressBar() {
        postViewAction(4000L) {
            progressBar?.hide()
        }
    }

    override fun showPopUp(visible: Boolean) {
        if (visible) popUpHelper?.showPopUp() else popUpHelper?.hidePopUp()
    }

    /**
     * The bottom row of the adapter follows the flag, and the end of loading also schedules the
     * delayed progress-bar hide.
     */
    override fun showBottomLoading(loading: Boolean) {
        adapter?.showBottomLoading(loading)
        if (!loading) hideProgressBar()
    }

    override fun showLoadingLabel(loading: Boolean) {
        swipeRefreshLayout?.isRefreshing = loading
    }

    /**
     * Loading and the list are mutually exclusive: while loading, the empty-state view shows its
     * spinner and the list is hidden, and the reverse when done.
     */
    override fun showLoading(loading: Boolean) {
        emptyStateView?.setVisible(loading)
        recyclerView?.setVisible(!loading)
        emptyStateView?.showLoading(loading)
    }

    /**
     * A NoInternetConnectionException gets the connection icon and network message, and any other
     * error gets the generic comment-list error. Both offer a retry that calls presenter.reload.
     */
    override fun showError(error: Throwable) {
        recyclerView?.visibility = View.GONE
        emptyStateView?.visibility = View.VISIBLE

        if (error is NoInternetConnectionException) {
            emptyStateView?.setViewData(R.drawable.connection_icon, R.string.network_error,
                    R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.reload()
                }
            })
        } else {

            emptyStateView?.setViewData(R.drawable.error_icon, R.string.comment_list_error,
                    R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.reload()
                }
            })
        }
    }

    override fun refreshComments() {
        presenter.refreshComments()
    }

    /**
     * Replaces the whole adapter content and redraws every row, unlike addDataToBottom, which
     * appends one page.
     */
    override fun setList(list: MutableList<Any>) {
        adapter?.setItems(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops both the pull-to-refresh spinner and the bottom loading row before appending the new
     * page.
     */
    override fun addDataToBottom(comments: List<Any>) {
        swipeRefreshLayout?.isRefreshing = false
        adapter?.showBottomLoading(false)
        adapter?.addItems(comments)
    }

    fun showBottomError(error: Throwable) {
        adapter?.showBottomError()
    }

    fun updateItem(item: Any, commentsBlockTitleItem: CommentsBlockTitleItem) {

    }

    fun updateItem(item: Any, index: Int) {
        adapter?.updateItem(item, index)
    }

    override fun showStickyHeader(visible: Boolean) {
        stickyHeader?.setVisible(visible)
    }

    override fun incrementVotes(commentId: Long, plus: Boolean) {
        listController.incrementVotes(commentId, plus)
    }

    override fun removeData(index: Int, count: Int) {
        adapter?.removeData(index, count)
    }

    fun insertData(comments: List<Any>, index: Int, count: Int) {
        adapter?.insertData(comments, index, count)
    }

    fun bindStickyHeader(commentId: Long, commentSort: CommentSort) {
    }

    override fun scrollToHeader(position: Int) {
        scrollToPosition(position)
    }

    /**
     * Scrolls so the target item starts comment_header_height pixels below the top. With a 48px
     * dimension, the item's top lands at 48px, leaving room for a header of that height.
     */
    override fun scrollToPosition(position: Int) {
        val magicInt = requireContext().resources
                .getDimensionPixelSize(R.dimen.comment_header_height)

        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, magicInt)
    }

    /**
     * Plain scroll with no header offset, unlike scrollToPosition.
     */
    override fun scrollTopClick(position: Int) {
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }

    private fun showCommentMenuDialog(commentItem: CommentItem) {
        val builder = AlertDialog.Builder(requireContext())
        val arr = resources.getStringArray(R.array.comment_menu)

        // Index 0 of the comment_menu array files a complaint and index 1 opens a ban dialog; any
        // other index does nothing. A user id above 0 gets the confirmable ban dialog, otherwise
        // the guest dialog, which offers only cancel.
        builder.setItems(arr) { _, which ->
            when (which) {
                0 -> onComplainClicked(commentItem.id)
                1 -> {
                    if (commentItem.user.id > 0) showBanDialog(commentItem)
                    else showGuestBanDialog(commentItem)
                }
            }
        }
        builder.create().show()
    }

    private fun showBanDialog(commentItem: CommentItem) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(commentItem.user.name)
        builder.setMessage(resources.getString(R.string.send_ban_description))
        builder.setPositiveButton(R.string.send_ban_ok) { _, _ -> onBanClicked(commentItem.user.id) }
        builder.setNegativeButton(R.string.cancel_dialog) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Only explains the guest case; there is no confirm button, so no ban request can be sent from
     * here.
     */
    private fun showGuestBanDialog(commentItem: CommentItem) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(commentItem.user.name)
        builder.setMessage(resources.getString(R.string.guest_ban_description))
        builder.setNegativeButton(R.string.cancel_dialog) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    private fun onBanClicked(userId: Long) {
        presenter.onBanClicked(userId)
    }

    private fun onComplainClicked(commentId: Long) {
        // The complaint carries the news id from the parameters together with the comment id.
        presenter.onComplainClicked(detailsParams.newsId, commentId)
    }

    /**
     * Opening from the profile goes straight to one article by news id and region. Nothing happens
     * if the activity is not a NewsDetailsNavigator.
     */
    private fun newsDetailsNavigate() {
        (activity as? NewsDetailsNavigator)?.goToNewsDetails(detailsParams.newsId, detailsParams.regionId)
    }

    /**
     * Reopens the news pager with the original list, position, rubric, theme, tag and format from
     * the parameters. It requires a router; when the router is null, nothing happens.
     */
    private fun newsPagerNavigate() {
        router?.let { rt ->
            (activity as? NewsDetailsNavigator)?.goToNewsDetails(rt, NewsPagerParams(
                    detailsParams.initialPosition,
                    detailsParams.initialList,
                    detailsParams.rubric, theme = detailsParams.theme, tag = detailsParams.tag,
                    format = detailsParams.format,
                    regionId = detailsParams.regionId,
                    newsId = detailsParams.newsId),
                    true)
        }
    }

    private fun logTransitionEvent() {
        // The analytics type mirrors the navigation branch in goToNewsDetails: Profile when opened
        // from the profile, CommentsScreen otherwise.
        val t = if (detailsParams.navigateFromProfile)
            CommentsScreenType.Profile
        else
            CommentsScreenType.CommentsScreen
        AnalyticsTracker.track(CommentListScreenEvent(t))
    }

    /**
     * The layout manager, adapter and scroll listeners are detached before the references are
     * nulled. The RecyclerView then no longer holds the adapter, which holds this fragment as its
     * listener. Views are rebuilt in onViewCreated.
     */
    override fun onDestroyView() {
        recyclerView?.layoutManager = null
        recyclerView?.adapter = null
        recyclerView?.clearOnScrollListeners()
        recyclerView = null
        adapter = null
        commentsBlockTitleViewHolder = null
        stickyHeader = null
        super.onDestroyView()
    }
}
