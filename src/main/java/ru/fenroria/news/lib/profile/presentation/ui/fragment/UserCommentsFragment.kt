/*
 * Shows one user's comments in a vertical list. onCreate injects dependencies and reads the
 * profile id, and onViewCreated binds the layout, sets up the list and asks the presenter to load
 * comments for that id. The presenter calls back through the view methods to append or replace
 * adapter items, while comment taps go to the parent fragment when it implements the comment
 * listener.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.databinding.FragmentTabCommentProfileBinding
import ru.fenroria.news.lib.profile.presentation.presenter.UserCommentsFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.ui.adapter.UserCommentsAdapter
import ru.fenroria.news.lib.profile.presentation.view.UserCommentsFragmentView
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CommentActionsListener as CommentClickListener
import unnamed.CommentsComponent
import unnamed.CommentsFacade as CommentsDependency
import unnamed.CommentsLogic
import unnamed.PreferencesFacade
import unnamed.ComponentLocator
import unnamed.ProfileFacade
import unnamed.UserCommentsLoader
import unnamed.inject

class UserCommentsFragment : BaseFragment(), BackPressHandler, UserCommentsFragmentView {
    private var _binding: FragmentTabCommentProfileBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    @InjectPresenter
    lateinit var presenter: UserCommentsFragmentPresenter
    @Inject
    lateinit var profileFacade: ProfileFacade
    @Inject
    lateinit var commentsLogic: CommentsLogic
    @Inject
    lateinit var authFacade: AuthFacade
    @Inject
    lateinit var preferencesFacade: PreferencesFacade
    @Inject
    lateinit var userCommentsLoader: UserCommentsLoader
    /**
     * Stays 0 when the fragment has no arguments or no value under EXTRA_PROFILE_ID.
     */
    private var userId: Long = 0

    private var commentClickListener: CommentClickListener? = null
    override val layoutRes: Int = R.layout.fragment_tab_comment_profile
    private lateinit var userCommentsAdapter: UserCommentsAdapter

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Resolved on each attach; if the parent fragment does not implement the listener this is
        // null and comment taps do nothing.
        commentClickListener = parentFragment as? CommentClickListener
    }

    override fun onBackPressed(): Boolean {
        // Always reports the back press as handled.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields that providePresenter reads are filled
        // before the superclass's onCreate work begins.
        activity?.let { ComponentLocator.locate(it)?.inject(this) }
        userId = arguments?.getLong(EXTRA_PROFILE_ID) ?: 0
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun onRefresh() {
        presenter.refreshComments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentTabCommentProfileBinding.bind(view)
        initRecyclerView()
        presenter.loadComments(userId)
    }

    @ProvidePresenter
    fun providePresenter(): UserCommentsFragmentPresenter {
        val commentsDependency: CommentsDependency = ((requireContext().applicationContext as CoreApp).commentsComponent() as CommentsComponent).commentsFeature()
        return UserCommentsFragmentPresenter(profileFacade, userCommentsLoader, commentsDependency)
    }

    override fun addCommentsToBottom(list: List<*>) {
        // Null entries are dropped before reaching the adapter; for example [a, null, b] appends a
        // and b.
        userCommentsAdapter.addItems(list.filterNotNull())
    }

    override fun replaceComments(list: List<*>) {
        userCommentsAdapter.setItems(list.filterNotNull())
    }

    override fun showBottomLoading(needShow: Boolean) {
    }

    fun showError(error: Throwable) {
    }

    fun showLoading(show: Boolean) {
        userCommentsAdapter.showBottomLoading(show)
    }

    private fun initRecyclerView() {
        // The adapter outlives the view: after onDestroyView and a new onViewCreated, the same
        // instance, with its items, is attached to the new list.
        if (!this::userCommentsAdapter.isInitialized) {
            // Item taps forward the comment id, news id and url, plus the stored region id, to the
            // parent listener; the second callback defers clearing through postViewAction.
            userCommentsAdapter = UserCommentsAdapter({ commentId, newsId, newsUrl ->
                commentClickListener?.onCommentClicked(commentId, newsId, newsUrl, preferencesFacade.getRegionId())
            }
            ) {
                postViewAction { presenter.clearComments() }
            }
        }
        binding.listComment.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // With no item animator, appended or replaced items appear without change animations.
            itemAnimator = null
            adapter = userCommentsAdapter
        }
    }

    companion object {
        private const val EXTRA_PROFILE_ID = "extra profile_id"
    }
}
