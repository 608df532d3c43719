/*
 * Shows a vertically paged set of videos that the presenter delivers through setVideos. The nested
 * VerticalAdapter builds one page fragment per video, YouTube or player depending on its source
 * URL. A page-change callback tracks the current index, refreshes the author, caption, share and
 * chevron controls below the pager, and returns to the first page once the user settles on the
 * last one again. The current index survives recreation through the saved-state bundle, and both
 * sharing and the chevron's article link read from the same videoList.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.VideoFragmentPresenter
import ru.fenroria.news.lib.news.presentation.view.VideoFragmentView

import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.LinkResolver
import unnamed.NewsArticle
import unnamed.NewsDetailsNavigator
import unnamed.PhotoResult
import unnamed.PreferencesFacade
import unnamed.RecordResult
import unnamed.ShareHelper
import unnamed.ShareSource
import unnamed.ViewUtils
import unnamed.FragmentInjectorProvider
import unnamed.VideoBundle
import unnamed.VideoBundleInteractor
import unnamed.extractYoutubeId

class VideoFragment : BaseFragment(), VideoFragmentView {

    companion object {

        /**
         * Bundle key for currentPosition, written in onSaveInstanceState and read back in
         * onCreate.
         */
        const val EXTRA_POSITION = "position"
        fun newInstance(): VideoFragment = VideoFragment()
    }

    @Inject
    lateinit var resolveLinkInteractor: LinkResolver

    @Inject
    lateinit var getVideoInteractor: VideoBundleInteractor

    @Inject
    lateinit var preferencesFacade: PreferencesFacade

    @InjectPresenter
    lateinit var presenter: VideoFragmentPresenter

    override val layoutRes: Int = R.layout.fragment_video

    /**
     * A new adapter is built on every setVideos call.
     */
    var adapter: VerticalAdapter? = null

    var header: TextView? = null
    var videoPager: ViewPager2? = null
    var counter: TextView? = null
    var imageAuthor: LinkTextView? = null
    var imageCaption: LinkTextView? = null
    var chevron: ImageView? = null
    var share: ImageView? = null

    /**
     * Index the pager last settled on. setVideos starts it at the final index, and the idle
     * handler compares against it to spot a second settle on the final page.
     */
    private var lastPosition = 0
    /**
     * -1 means no page has been chosen yet, so setVideos takes the bundle's position.
     */
    private var currentPosition = -1

    private var videoList: List<NewsArticle>? = null
    /**
     * Holds the link-resolve subscription, and each chevron tap replaces it.
     */
    private var disposable: Disposable? = null
    /**
     * Kept so that a later setVideos can unregister the old callback before adding a new one, so
     * callbacks never stack up.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, and provideVideoFragmentPresenter depends on
        // getVideoInteractor being set.
        activity?.run { FragmentInjectorProvider.injectorFor(this)?.inject(this@VideoFragment) }
        super.onCreate(savedInstanceState)
        // If the key is missing, the value stays -1.
        savedInstanceState?.let { currentPosition = it.getInt(EXTRA_POSITION, -1) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViewPager(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The presenter's Boolean result becomes the menu-handled result.
            android.R.id.home -> presenter.onBackPressed()
            R.id.share -> {
                shareVideo()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Any exception is swallowed, and the position is then not written if super throws first.
        try {
            super.onSaveInstanceState(outState)
            outState.putInt(EXTRA_POSITION, currentPosition)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only looks up views. The pager gets its adapter and callback later, in setVideos.
     */
    private fun initViewPager(view: View) {
        header = view.findViewById(R.id.header)
        videoPager = view.findViewById(R.id.videoPager)
        counter = view.findViewById(R.id.counter)
        imageAuthor = view.findViewById(R.id.imageAuthor)
        imageCaption = view.findViewById(R.id.imageCaption)
        chevron = view.findViewById(R.id.chevron)
        share = view.findViewById(R.id.share)
    }

    /**
     * Returns true only when the current video has a non-empty source URL, which marks the menu
     * item as handled. With no list loaded, the URL is empty and the method returns false. The
     * tracked title is always an empty string.
     */
    private fun shareVideo(): Boolean {
        var title = ""
        var url = videoList?.get(currentPosition)?.sourceUrl ?: ""
        if (url.isNotEmpty()) {
            val context = requireContext()
            ShareHelper.share(context, url)
            AnalyticsTracker.trackShare(title, shareSource = ShareSource.VIDEO_OF_THE_DAY)
            return true
        }
        return false
    }

    /**
     * An author that contains the literal substring (compared on the lowercased text) is shown as
     * is. Any other author is formatted into R.string.video_author, so an author of "Ivan" becomes
     * that string with "Ivan" inserted.
     */
    private fun updateInformation(position: Int) {
        val author = videoList?.get(position)?.author ?: ""
        val caption = videoList?.get(position)?.header ?: ""

        if (author.isEmpty()) {
            imageAuthor?.isGone = true
        } else {
            imageAuthor?.isGone = false
            imageAuthor?.text = if (author.lowercase().contains("видео")) {
                author
            } else {
                resources.getString(R.string.video_author, author)
            }
        }
        if (caption.isEmpty()) {
            imageCaption?.isGone = true
        } else {
            imageCaption?.isGone = false
            // The caption is rendered as HTML.
            imageCaption.let { HtmlTextUtils.setHtmlText(it!!, caption, null) }
        }

        // The listener is reset on each page change but shares the video at currentPosition, not
        // at the position argument.
        share?.setOnClickListener {
            shareVideo()
        }

        // The chevron appears only for a non-empty article URL, and its click handler captures
        // this page's URL.
        val articleUrl = videoList?.get(position)?.articleUrl
        if (!articleUrl.isNullOrEmpty()) {
            chevron?.let { ViewUtils.setVisible(it, true) }
            chevron?.setOnClickListener {
                gotoNewsDetails(articleUrl)
            }
        } else {
            chevron?.let { ViewUtils.setVisible(it, false) }
        }
    }

    private fun gotoNewsDetails(link: String) {
        // Resolves the link asynchronously. Both RecordResult and PhotoResult are tracked, but
        // only RecordResult navigates, and only if the activity implements NewsDetailsNavigator. A
        // null regionId gives categoryId 0. The subscription disposes itself on success and on
        // error.
        disposable = resolveLinkInteractor.resolve(link).subscribe({
            if (it is RecordResult || it is PhotoResult) {
                AnalyticsTracker.track(
                    CommentListScreenEvent(
                        screenType = CommentsScreenType.VideoOfDay
                    )
                )

                (it as? RecordResult)?.apply {
                    (activity as? NewsDetailsNavigator)?.goToNewsDetails(
                        newsId = recordId.toLong(),
                        categoryId = regionId?.toInt() ?: 0
                    )
                }
            }
            disposable?.dispose()
        }, {
            Log.w("VideoFragment", "failed to resolve link", it)
            disposable?.dispose()
        })
    }

    override fun setVideos(videoBundle: VideoBundle) {
        // A null or empty list is ignored, and all earlier state stays unchanged.
        if (videoBundle.videos.isNullOrEmpty()) return
        // Unless restored from saved state, stays -1 until the first non-empty bundle arrives.
        // After that, later bundles keep the user's current page instead of jumping to the
        // bundle's position.
        if (currentPosition == -1) currentPosition = videoBundle.position

        videoList = videoBundle.videos

        val fullScreenLayout = view?.findViewById<FrameLayout>(R.id.fullScreenLayout)
        val fragmentLayout = view?.findViewById<View>(R.id.fragmentLayout)
        // The two layouts are passed to the adapter, which hands them to each player page.
        adapter = VerticalAdapter(this, fullScreenLayout, fragmentLayout)

        adapter!!.setVideos(videoList!!)

        // With 5 videos, this is 4.
        lastPosition = adapter!!.itemCount - 1

        // Drops the previous bundle's callback so that updateInformation and the wrap logic run
        // once per event.
        pageChangeCallback?.let { videoPager!!.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateInformation(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // Updated on every scroll frame with the first visible page, so when scrolling
                // stops it holds the settled page.
                currentPosition = position
            }

            // With 5 videos, lastPosition starts at 4. Settling on 2 sets it to 2, and settling on
            // 4 sets it to 4. Settling on 4 again shows the toast and jumps to 0. The next idle
            // then sees 0 ≠ 4 and sets lastPosition to 0.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (currentPosition == lastPosition) {
                        if (currentPosition == videoList!!.size - 1) {
                            Toast.makeText(
                                requireContext(),
                                "Это все видео на сегодня",
                                Toast.LENGTH_SHORT
                            ).show()
                            videoPager!!.currentItem = 0
                        }
                    } else {
                        lastPosition = currentPosition
                    }
                    "currentPosition: $currentPosition"

                }
            }


        }.also { videoPager!!.registerOnPageChangeCallback(it) }

        videoPager!!.adapter = adapter
        // Keeps one neighbouring page fragment alive on each side.
        videoPager!!.offscreenPageLimit = 1
        // Jumps without animation to the restored index or the bundle's index.
        videoPager?.setCurrentItem(currentPosition, false)

        // Other start indexes get their info from onPageSelected, which the jump triggers. Index 0
        // is filled directly here.
        if (currentPosition == 0) {
            updateInformation(currentPosition)
        }
    }

    @ProvidePresenter
    fun provideVideoFragmentPresenter(): VideoFragmentPresenter {
        return VideoFragmentPresenter(getVideoInteractor)
    }

    // VerticalAdapter
    class VerticalAdapter(
        fragmentActivity: Fragment,
        private var fullScreenLayout: ViewGroup?,
        private var fragmentLayout: View?,
    ) :
        FragmentStateAdapter(fragmentActivity) {

        private var videoList: List<NewsArticle>? = null

        override fun createFragment(position: Int): Fragment {

            // A missing list or source URL gives an empty URL, and that goes to the player branch.
            val videoUrl: String = videoList?.get(position)?.sourceUrl ?: ""

            // Any URL containing "youtube" is treated as YouTube and reduced to its video id.
            if (videoUrl.contains("youtube")) {
                return VideoYouTubeFragment.newInstance(extractYoutubeId(videoUrl))
            } else {
                return VideoPlayerFragment.newInstance(
                    url = videoUrl,
                    parentFullScreenView = fullScreenLayout,
                    parentHideView = fragmentLayout,
                    false
                )
            }
        }

        /**
         * Stays 0 until setVideos is called.
         */
        override fun getItemCount(): Int {
            return videoList?.size ?: 0
        }

        /**
         * Stores the list without notifying observers. VideoFragment calls this before attaching
         * the adapter to the pager.
         */
        fun setVideos(videoList: List<NewsArticle>) {
            this.videoList = videoList
        }
    }

}
