/*
 * Base fragment that shows a list of Long values as pages of a ViewPager under a collapsing app
 * bar whose toolbar serves as the activity's action bar. The expected order is: onCreate reads the
 * arguments through applyParams, onViewCreated finds the views, then onActivityCreated sets up the
 * toolbar, the app bar and the pager before calling the presenter's restoreView. An offset
 * listener tracks the app bar state, and the pager height is recomputed from that state and from
 * the player controls' position. Back press and the home button share one back path, and menu work
 * goes to whichever MenuListener is registered.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import java.io.Serializable
import kotlin.math.abs
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsPagerAdapter
import ru.fenroria.news.lib.news.presentation.ui.widget.CustomViewPager
import ru.fenroria.news.lib.news.presentation.view.NewsPagerView
import unnamed.AnalyticsTracker
import unnamed.BackPressHandler
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.ExpandState
import unnamed.FeedbackScreen
import unnamed.ImageUtils
import unnamed.MenuController
import unnamed.NewsPagerPresenter
import unnamed.PlayerControls

abstract class AbstractPagerFragment : BaseFragment(), NewsPagerView, BackPressHandler,
    NewsDetailsFragment.NewsDetailsFragmentListener, FeedbackScreen,
    MenuController {

    var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var viewPager: CustomViewPager? = null
    /**
     * Set to abs(offset) - totalScrollRange, so it is zero or negative; with a range of 200 and an
     * offset of -50 it is -150.
     */
    var appBarsize: Int = 0
    /**
     * Stays NONE until the first offset callback, and getPagerHeight treats NONE the same as
     * EXPANDED.
     */
    var statusAppBar = ExpandState.NONE
    protected var adapter: NewsPagerAdapter? = null
    /**
     * Must be assigned before onActivityCreated, because initViewPager reads its position and
     * registers a listener on it.
     */
    lateinit var bottomNavigationController: PlayerControls
    protected var initialPosition = 0
    protected lateinit var initialList: List<Long>
    override val layoutRes = R.layout.fragment_news_pager
    private var menuListener: MenuController.MenuListener? = null
    lateinit var bottomNavigationListener: PlayerControls.Listener
    private var isNavigateFromCommentScreen = false

    abstract fun getPresenter(): NewsPagerPresenter

    /**
     * Starts from the controls' position and subtracts the toolbar's top on screen plus the part
     * of the bar still shown. For example, with position 1800, top 100 and toolbar height 150
     * while EXPANDED, the result is 1550; in BETWEEN with appBarsize -150, the 150 is subtracted
     * instead of the toolbar height.
     */
    private fun getPagerHeight(): Int {
        val location = IntArray(2)
        var height: Int = bottomNavigationController.position
        var toolbarHeight: Int = toolbar?.layoutParams?.height ?: 0

        // If toolbar is null, location stays [0, 0], so top is 0.
        toolbar?.getLocationOnScreen(location)
        val top = location[1]
        when (statusAppBar) {
            ExpandState.BETWEEN -> {
                toolbarHeight = abs(appBarsize)
                height -= toolbarHeight
                height -= top
            }

            ExpandState.COLLAPSED -> {
                height -= abs(top)
            }

            ExpandState.EXPANDED, ExpandState.NONE -> {
                height -= toolbarHeight
                height -= top
            }
        }

        return height
    }

    /**
     * Tracks AppBar offset changes and updates its state
     */
    private fun initAppBar() {
        // The offset i is 0 when fully expanded and -totalScrollRange when fully collapsed.
        appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            appBarsize = abs(i) - appBarLayout.totalScrollRange
            // The collapse check comes first, so with a totalScrollRange of 0 an offset of 0
            // counts as COLLAPSED, not EXPANDED.
            statusAppBar = if (abs(i) == appBarLayout.totalScrollRange) {
                ExpandState.COLLAPSED
            } else {
                if (i == 0) {
                    ExpandState.EXPANDED
                } else
                    ExpandState.BETWEEN
            }
        })
    }

    /**
     * Toolbar have back button and set to actionbar
     */
    private fun initToolbar() {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.let { ImageUtils.applyActionBarStyle(it) }
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Initialization ViewPagerAdapter and bind it to View.
     */
    private fun initViewPager() {
        initAppBar()
        // A position of 0 skips the initial resize, leaving the layout's own height.
        if (bottomNavigationController.position != 0)
            resizePager()

        // The listener is kept in a field so that onDestroyView removes this same instance.
        bottomNavigationListener = object : PlayerControls.Listener {
            override fun onPlayingChanged(isPlaying: Boolean) {
                // ignore
            }

            override fun onMutedChanged(isMuted: Boolean) {
                // ignore
            }

            // Only progress changes trigger a resize; play and mute changes are ignored.
            override fun onProgressChanged(progress: Int) {
                resizePager()
            }
        }
        bottomNavigationController.addListener(bottomNavigationListener)
        adapter = NewsPagerAdapter(childFragmentManager)

        // Keeps one page on each side of the current page alive.
        viewPager?.offscreenPageLimit = 1
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                getPresenter().onPageChanged(position)
                logTransitionEvent(position)
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    /**
     * Logs a swipe event when the selected page differs from the initial one
     */
    private fun logTransitionEvent(position: Int) {
        // Every selection of a page other than initialPosition logs an event, including repeated
        // swipes.
        if (position != initialPosition) {
            val payload = CommentListScreenEvent(CommentsScreenType.SwipeFromAnother)
            AnalyticsTracker.logEvent(payload)
        }
    }

    /**
     * If opened from the comment screen and the back stack has at least two entries,
     * goes back to comments; otherwise performs the usual back navigation
     */
    private fun onBackClicked(): Boolean {
        return if (parentFragmentManager.backStackEntryCount >= 2 && isNavigateFromCommentScreen) {
            getPresenter().onBackToMenu()
        } else {
            getPresenter().onBackPressed()
        }
    }

    override fun showData(data: List<Long>) {
        adapter?.setList(data)
    }

    override fun showPosition(position: Int) {
        // Passing false jumps straight to the page without a smooth-scroll animation.
        viewPager?.setCurrentItem(position, false)
    }

    override fun setMenuListener(listener: MenuController.MenuListener) {
        menuListener = listener
    }

    override fun removeListener(listener: MenuController.MenuListener?) {
        // Clears only when the same listener is removed, so an older caller cannot drop a newer
        // registration.
        if (listener == menuListener)
            menuListener = null
    }


    private fun resizePager() {
        val pager = viewPager
        // Requires the pager to be bound already; the !! throws before onViewCreated has run.
        val lp = viewPager!!.layoutParams
        lp.height = getPagerHeight()
        pager?.layoutParams = lp
        pager?.requestLayout()
    }

    override fun onFragmentShown() {
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBar = view.findViewById<AppBarLayout>(R.id.appBar)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        viewPager = view.findViewById<CustomViewPager>(R.id.viewPager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        initToolbar()
        initViewPager()

        getPresenter().restoreView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menuListener?.onCreateMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home takes the same path as back; other items go to the menu listener and fall back to
        // super when no listener is set.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackClicked()
            }
            else -> menuListener?.onItemSelected(item) ?: super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        return onBackClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the parameter fields are filled before the base class's
        // onCreate runs.
        applyParams()
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the fragment parameters from the arguments
     */
    protected open fun applyParams() {
        // If the arguments are missing or hold another type, the defaults are position 0, an empty
        // list and false.
        val params = arguments?.getSerializable(EXTRA_FRAGMENT_PARAMS) as? FragmentParams
        initialPosition = params?.getInitialPosition() ?: 0
        initialList = params?.getInitialList() ?: emptyList()
        isNavigateFromCommentScreen = params?.getNavigateFromCommentScreen() ?: false
    }

    override fun onDestroyView() {
        // Relies on initViewPager having run, since the lateinit listener is read here; nulling
        // the adapter turns later showData calls into no-ops.
        bottomNavigationController.removeListener(bottomNavigationListener)
        adapter = null
        super.onDestroyView()
    }

    /**
     * Serializable so it can travel in the arguments bundle under EXTRA_FRAGMENT_PARAMS; it is
     * open so subclasses can extend it.
     */
    open class FragmentParams(
        private val initialPosition: Int,
        private val initialList: List<Long>,
        private val navigateFromCommentScreen: Boolean = false
    ) : Serializable {
        public fun getInitialPosition(): Int {
            return initialPosition
        }

        public fun getInitialList(): List<Long> {
            return initialList
        }

        public fun getNavigateFromCommentScreen(): Boolean {
            return navigateFromCommentScreen
        }

    }

    companion object {
        const val EXTRA_FRAGMENT_PARAMS = "extra_fragment_params"
    }
}
