/*
 * Shows a commenter's profile with tabs for their comments and answers, driven by a Moxy presenter
 * through the view callbacks. The profile id comes from the arguments, and 0 means the signed-in
 * user's own profile: only then are the tabs, the logout and edit menu and the "my profile" title
 * shown. Facades and userId are set in onCreate, and the router in onAttach, because
 * providePresenter reads all of them. The binding exists only between onViewCreated and
 * onDestroyView.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import com.google.android.material.appbar.AppBarLayout

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.databinding.FragmentCommentatorProfileBinding
import ru.fenroria.news.lib.profile.presentation.presenter.CommentatorProfileFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.ui.fragment.answers.UserAnswersFragment
import ru.fenroria.news.lib.profile.presentation.view.UserProfileFragmentView

import unnamed.AnalyticsTracker
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CommentActionsListener
import unnamed.CommentCountView
import unnamed.CommentsComponent
import unnamed.CommentsLogic
import unnamed.ComponentLocator
import unnamed.FeedbackScreen
import unnamed.AppComponent
import unnamed.LinkResolver
import unnamed.NavigationProvider
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.UserCommentsLoader
import unnamed.UserProfile
import unnamed.inject

class CommentatorProfileFragment : BaseFragment(),
	BackPressHandler,
	UserProfileFragmentView,
	FeedbackScreen,
	CommentActionsListener,
	CommentCountView {

	companion object {
		const val TAG = "UserProfileFragment Tag"

		private const val EXTRA_PROFILE_ID = "extra profile_id"

		/**
		 * Pass 0 to open the signed-in user's own profile.
		 */
		fun newInstance(profileId: Long): CommentatorProfileFragment {
			return CommentatorProfileFragment().apply {
				arguments = bundleOf(EXTRA_PROFILE_ID to profileId)
			}
		}
	}

	override val layoutRes: Int = R.layout.fragment_commentator_profile
	private var _binding: FragmentCommentatorProfileBinding? = null
	/**
	 * This throws if it is read before onViewCreated or after onDestroyView.
	 */
	private val binding: FragmentCommentatorProfileBinding get() = _binding!!
	@InjectPresenter
	lateinit var presenter: CommentatorProfileFragmentPresenter
	lateinit var preferencesFacade: PreferencesFacade
	lateinit var authFacade: AuthFacade
	lateinit var profileFacade: ProfileFacade
	lateinit var userCommentsLoader: UserCommentsLoader
	lateinit var commentsLogic: CommentsLogic
	lateinit var resolveLinkInteractor: LinkResolver
	private var tabsHelper: ProfileTabsHelper? = null
	private var userId = 0L
	private var router: Router? = null

	override fun onCreate(bundle: Bundle?) {
		// When there is no activity, nothing is injected and the lateinit facades stay
		// uninitialised.
		val injector: AppComponent? = activity?.let { act ->
			ComponentLocator.locate(act)
		}
		injector?.inject(this)
		// A missing argument gives 0, which opens the own profile.
		userId = arguments?.getLong(EXTRA_PROFILE_ID) ?: 0L
		super.onCreate(bundle)
	}


	@ProvidePresenter
	fun providePresenter(): CommentatorProfileFragmentPresenter {
		// router can still be null here if onAttach found no NavigationProvider. The application
		// context must be a CoreApp.
		return CommentatorProfileFragmentPresenter(
			userId, router, profileFacade, authFacade,
			resolveLinkInteractor,
			((context?.applicationContext as CoreApp)
				.commentsComponent() as CommentsComponent)
				.commentsFeature(),
			preferencesFacade
		)
	}

	private fun initRecyclerView() {
		// Tabs are hidden for other users' profiles and shown only for the own profile.
		if (userId != 0L) {
			binding.tabs.visibility = View.GONE
		}

		// The id is read from the arguments again; it matches userId.
		tabsHelper = ProfileTabsHelper(
			requireContext(),
			childFragmentManager,
			binding.pager,
			binding.tabs,
			arguments?.getLong(EXTRA_PROFILE_ID) ?: 0L
		).apply { setupTabs() }
	}

	private fun initSwipeRefreshLayout() {
		with(binding) {
			swipeRefreshLayout.apply {
				setOnRefreshListener {
					// This relies on child fragment order: index 0 holds comments and index 1
					// holds answers. The safe casts yield null for a missing or different
					// fragment, and that part is skipped.
					val fragments = childFragmentManager.fragments

					val commentsFragment = fragments
						.getOrNull(0) as? UserCommentsFragment

					val answersFragment = fragments
						.getOrNull(1) as? UserAnswersFragment

					// The visible answers are taken and cleared in the answers tab and handed to
					// the presenter before both tabs refresh.
					val visibleAnswers = answersFragment
						?.getVisibleAnswers()
						?: emptyList()

					answersFragment?.clearVisibleAnswers()
					presenter.removeAnswers(visibleAnswers)


					commentsFragment?.onRefresh()
					answersFragment?.onRefresh()

				}
				setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
			}
			// Pull-to-refresh is enabled only when the app bar is fully expanded. An offset of -40
			// disables it, and the state is left as it is while a refresh is running.
			appBarContent.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
				if (!swipeRefreshLayout.isRefreshing) {
					swipeRefreshLayout.isEnabled = i == 0
				}
			})
		}
	}

	private fun initToolbar() {
		setHasOptionsMenu(true)
		requireView().findViewById<Toolbar>(R.id.toolbar).apply {
			title = if (userId == 0L) getString(R.string.my_profile) else getString(R.string.profile_title)
			(activity as AppCompatActivity).setSupportActionBar(this)
			(activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
		}
	}


	override fun onAnswerClicked(commentId: Long, newsUrl: String?) {
		if (newsUrl == null) return
		presenter.onAnswerClicked(commentId, newsUrl, preferencesFacade.getRegionId())
	}

	override fun onAnswersButtonClicked(commentId: Long, newsUrl: String?) {
		if (newsUrl == null) return
		presenter.openCommentById(commentId, newsUrl)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host activity is preferred over the parent fragment; if neither provides navigation,
		// router stays null.
		if (context is NavigationProvider) {
			router = context.provideRouter()
		} else if (parentFragment != null && parentFragment is NavigationProvider) {
			router = (parentFragment as NavigationProvider).provideRouter()
		}
	}

	override fun onBackPressed(): Boolean {
		return presenter.navigateBack()
	}

	override fun onCommentClicked(commentId: Long, parentId: Long, newsUrl: String, commentRootDepth: Int) {
		presenter.onCommentClicked(commentId, parentId, newsUrl, preferencesFacade.getRegionId())
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// The menu holding logout and edit is added only for the own profile.
		if (userId == 0L) {
			inflater.inflate(R.menu.profile_menu, menu)
		}
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Any show* callback that arrives after this would throw through binding; tabsHelper is
		// nulled so showCount is ignored instead.
		_binding = null
		tabsHelper = null
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			// The toolbar's up button goes through the same presenter back navigation as the
			// system back press.
			android.R.id.home -> onBackPressed()
			R.id.logout -> presenter.onLogoutClicked()
			R.id.edit -> presenter.navigateToMain()
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// The binding must exist before the init calls, because all of them use it.
		_binding = FragmentCommentatorProfileBinding.bind(view)

		initToolbar()
		initRecyclerView()
		initSwipeRefreshLayout()
	}

	override fun onVoteClicked(
		commentId: Long,
		parentId: Long,
		isPositive: Boolean
	) {
	}

	override fun showCount(count: Int) {
		tabsHelper?.setCommentCount(count)
	}

	/**
	 * Stops the refresh spinner, shows an error state whose button asks the presenter to reload,
	 * and logs the error.
	 */
	override fun showError(error: Throwable) {
		binding.apply {
			swipeRefreshLayout.isRefreshing = false
			emptyStateView.visibility = View.VISIBLE
			emptyStateView.setViewData(
				R.drawable.error_icon,
				R.string.profile_loading_error,
				R.string.load_again,
				object : EmptyStateView.ButtonClickListener {
					override fun onButtonClicked() {
						presenter.reload()
					}
				}
			)
		}
		AnalyticsTracker.logError(error, "Profile error", "failed showing a profile")
	}

	override fun showLoading(isLoading: Boolean) {
		binding.apply {
			// The empty state view is visible only while loading, and the swipe spinner is turned
			// off in both cases.
			emptyStateView.isVisible = isLoading
			emptyStateView.showLoading(isLoading)
			swipeRefreshLayout.isRefreshing = false
		}

	}

	override fun showUserProfile(userProfile: UserProfile) {
		CommentatorProfileRenderer(binding).bindProfile(requireContext(), userProfile, userId == 0L)

		// Each time a profile is shown, subscribeToComments is called again with the comments
		// feature taken from the application.
		presenter.subscribeToComments(
			((context?.applicationContext as CoreApp)
				.commentsComponent() as CommentsComponent)
				.commentsFeature()
		)
	}

	override fun onAnswerShown(position: Int) {}
}
