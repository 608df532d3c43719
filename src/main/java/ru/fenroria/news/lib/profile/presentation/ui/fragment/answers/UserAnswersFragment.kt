/*
 * Shows a user's comment answers in a vertical list and tells UserAnswersPresenter which answers
 * are on screen. Dependencies are injected in onCreate, and onAttach finds a listener and a router
 * among the parent fragments. onViewCreated binds the view, asks the presenter to load answers and
 * sets up the list. Scrolls and throttled layout passes pass the ids from getVisibleAnswers to
 * presenter.queueDelete, and onResume forces a layout so that check runs again. The presenter
 * sends results back through showAnswers, showLoading and updateAnswer, which change the adapter's
 * items in place.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.comments.data.response.AnswersObject
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.databinding.FragmentTabCommentProfileBinding
import ru.fenroria.news.lib.profile.presentation.ui.adapter.CommentAnswersAdapter

import unnamed.AuthFacade
import unnamed.CommentsComponent
import unnamed.CommentsLogic
import unnamed.ComponentLocator
import unnamed.LinkResolver
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.UserCommentsLoader
import unnamed.AnswersListener
import unnamed.NavigationProvider
import unnamed.inject

class UserAnswersFragment : BaseFragment(), UserAnswersView, AnswersListener {
    override val layoutRes: Int = R.layout.fragment_tab_comment_profile
    /**
     * Set in onViewCreated and cleared in onDestroyView; binding throws if it is read outside that
     * window, so callbacks that may run later check _binding first.
     */
    private var _binding: FragmentTabCommentProfileBinding? = null
    private val binding get() = _binding!!

    @Inject lateinit var commentsLogic: CommentsLogic
    @Inject lateinit var preferencesFacade: PreferencesFacade
    /**
     * Not injected: onAttach fills it from the nearest ancestor NavigationProvider, and it stays
     * null if there is none, which is then the value handed to the presenter.
     */
    private var router: Router? = null
    @Inject lateinit var authFacade: AuthFacade
    @Inject lateinit var preferences: PreferencesFacade
    @Inject lateinit var profileFacade: ProfileFacade
    @Inject lateinit var resolveLinkInteractor: LinkResolver
    @Inject lateinit var userCommentsLoader: UserCommentsLoader

    @InjectPresenter lateinit var presenter: UserAnswersPresenter

    private lateinit var answersAdapter: CommentAnswersAdapter
    /**
     * Kept so that onDestroyView can unregister this same listener instance.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun initRecyclerView() {
        answersAdapter = CommentAnswersAdapter({}, this)
        val llm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.listComment.setLayoutManager(llm)
        binding.listComment.adapter = answersAdapter

        binding.listComment.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isResumed) return
                presenter.queueDelete(getVisibleAnswers())
            }
        })

        // Throttle visibility checks triggered by layout passes.
        var lastVisibleCheckNs = System.nanoTime()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (_binding == null || !isResumed) return@OnGlobalLayoutListener

            val now = System.nanoTime()
            val throttleNs = TimeUnit.MILLISECONDS.toNanos(100)
            // At most one check runs per 100 ms: a layout pass 40 ms after the last counted one is
            // ignored and does not move the timestamp.
            if (now - lastVisibleCheckNs < throttleNs) return@OnGlobalLayoutListener
            lastVisibleCheckNs = now

            presenter.queueDelete(getVisibleAnswers())
        }
        layoutListener = listener
        binding.listComment.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun clearVisibleAnswers() {
        presenter.clearDeletedIds()
    }

    // Ids of the answers whose top edge currently lies on screen
    fun getVisibleAnswers(): List<Long> {
        if(_binding == null) return emptyList()
        if(!::answersAdapter.isInitialized) return emptyList()

        val llm = binding.listComment.layoutManager as? LinearLayoutManager ?: return emptyList()

        val first = llm.findFirstVisibleItemPosition()
        val last = llm.findLastVisibleItemPosition()

        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return emptyList()

        // A top of 0 is rejected, which also drops positions whose view is missing, because their
        // Rect stays all zeros.
        val minVisibleTop = 1
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels - 180

        // Position 0 is always skipped; each other position is paired with its on-screen rectangle
        // and kept only if its top lies in 1 until screenHeight.
        val firstLast = (first..last)
            .filter { it > 0 }
            .map { index ->
                val view = llm.findViewByPosition(index)
                val r = Rect()
                view?.getGlobalVisibleRect(r)
                index to r
            }
            .filter { (_, r) -> r.top in minVisibleTop until screenHeight }

        if(firstLast.isEmpty()) return emptyList()

        val list = answersAdapter

        // Takes every adapter item from the first to the last kept position inclusive; with
        // first=0, last=5 and position 5 below the cut, this is subList(1, 5), items 1 to 4, and
        // only the AnswersObject entries among them count.
        val answersObjects = list.items.subList(firstLast.first().first, firstLast.last().first+1).filterIsInstance<AnswersObject>()
        // Answers whose id is null or not positive are dropped.
        return (answersObjects.map{it.id?:0L}.filter { it > 0 })
    }


    override fun onAnswerClicked(position: Long, text: String?) {
        answersListener?.onAnswerClicked(position, text)
    }

    override fun onAnswersButtonClicked(position: Long, id: String?) {
        answersListener?.onAnswersButtonClicked(position, id)
    }

    override fun onVoteClicked(position: Long, id: Long, minus: Boolean) {
        presenter.vote(position, id, minus)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the direct parent is asked; if it does not implement AnswersListener, the click
        // callbacks above do nothing.
        this.answersListener = parentFragment as? AnswersListener
        // The router comes from the nearest enclosing fragment that provides one (the profile's
        // container; the direct parent, the commentator profile, provides none).
        router = generateSequence(parentFragment) { it.parentFragment }
            .firstNotNullOfOrNull { it as? NavigationProvider }?.provideRouter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentTabCommentProfileBinding.bind(view)

        presenter.loadAnswers()
        initRecyclerView()
    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is on the window's observer.
        layoutListener?.let { l ->
            activity?.window?.decorView?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(l)
        }
        layoutListener = null
        super.onDestroyView()
        // Cleared after super.onDestroyView, so any later call to getVisibleAnswers returns an
        // empty list.
        _binding = null
    }

    fun onRefresh() {
        presenter.deleteAllAnswers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity?.let { ComponentLocator.locate(it) })?.inject(this)
        // Injection happens before super.onCreate; if there is no activity or locate gives null,
        // nothing is injected and the lateinit fields stay unset.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.applyPendingVote()
        // The posted requestLayout causes a fresh layout pass, which fires the global layout
        // listener and checks the visible answers again.
        _binding?.listComment?.post { _binding?.listComment?.requestLayout() }
    }

    @ProvidePresenter
    fun providePresenter(): UserAnswersPresenter {
        // Uses the router found in onAttach together with the injected fields, and requires the
        // application context to be a CoreApp whose comments component is a CommentsComponent.
        return UserAnswersPresenter(
            router,
            authFacade,
            ((activity?.applicationContext as CoreApp).commentsComponent() as CommentsComponent).commentsFeature(),
            preferencesFacade, commentsLogic
        )
    }

    override fun showAnswers(list: List<Any?>) {
        // Null entries from the presenter are removed before they reach the adapter.
        answersAdapter.setItems(list.filterNotNull())
    }


    fun showError(error: Throwable) {

    }

    override fun showLoading(show: Boolean) {
        answersAdapter.showBottomLoading(show)
    }

    override fun updateAnswer(mainAnswerId: Long, plus: Boolean) {
        val list = answersAdapter
        val existing = list.items

        // Takes the first AnswersObject whose parentId or id equals mainAnswerId, so an item whose
        // parentId matches is chosen if it comes before the answer with that id.
        val indexToUpdate = existing.indexOfFirst { obj ->
            obj is AnswersObject &&
                    (obj.parentId?.toLong() == mainAnswerId || obj.id?.toLong() == mainAnswerId)
        }

        if (indexToUpdate < 0) return
        val itemToUpdate = (existing[indexToUpdate] as? AnswersObject) ?: return

        // A null count is treated as 0, so a null votesPlus with plus=true becomes 1; the copy
        // replaces the old item and only that row is redrawn.
        val updatedItem = if (plus) {
            itemToUpdate.copy(votesPlus = (itemToUpdate.votesPlus ?: 0) + 1)
        } else {
            itemToUpdate.copy(votesMinus = (itemToUpdate.votesMinus ?: 0) + 1)
        }

        answersAdapter.items[indexToUpdate] = updatedItem
        answersAdapter.notifyItemChanged(indexToUpdate)
    }

    override fun onAnswerShown(position: Int) {

    }


    var answersListener: AnswersListener? = null
}
