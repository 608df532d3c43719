/*
 * Shows the video-of-the-day items in a fragment. The presenter passes a DayBundleParameter to
 * setVideos, which stores the list and chooses the current position. For position 0 it calls
 * updateInformation, which adds a VideoPlayerFragment and fills the header, counter, author,
 * caption and chevron. The toolbar share action shares the current item's sourceUrl. The chevron
 * logs the item's articleUrl for analytics and returns it to the host activity as its result.
 * currentPosition is state shared by these methods and is kept across recreation through the
 * saved-state Bundle.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.util.Locale
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.ViewPagerFixed
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.DigestVideoFragmentPresenter
import ru.fenroria.news.lib.news.presentation.view.DigestVideoFragmentView
import unnamed.AnalyticsSource
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.DayBundleParameter
import unnamed.Disposable
import unnamed.FragmentInjectorProvider
import unnamed.LinkResolver
import unnamed.LinkResultPhoto
import unnamed.RegionRecordKey
import unnamed.ShareHelper
import unnamed.VideoInteractor
import unnamed.VideoModel
import unnamed.ViewUtils

/**
 * Acts as the Moxy view for DigestVideoFragmentPresenter. The presenter is built in
 * provideGalleryFragmentPresenter from the injected getVideoInteractor.
 */
class DigestVideoFragment : BaseFragment(), DigestVideoFragmentView {
    override val layoutRes = R.layout.fragment_digest_video

    @Inject
    lateinit var getVideoInteractor: VideoInteractor

    @Inject
    lateinit var resolveLinkInteractor: LinkResolver

    @InjectPresenter
    lateinit var presenter: DigestVideoFragmentPresenter


    private var videoList: List<VideoModel>? = null
    /**
     * -1 means no position has been chosen yet. setVideos replaces it with the bundle's position
     * only in that case.
     */
    private var currentPosition = -1
    /**
     * Cached size of videoList, used as the total in the counter text.
     */
    private var totalNumber = 0


    var header: TextView? = null
    var counter: TextView? = null
    var imageCaption: LinkTextView? = null
    var imageAuthor: LinkTextView? = null
    var galleryPager: ViewPagerFixed? = null
    var chevron: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so getVideoInteractor is set before the presenter
        // factory reads it.
        activity?.let {
            FragmentInjectorProvider
                    .getInjector(it)
                    ?.inject(this)
        }
        super.onCreate(savedInstanceState)
        // With no saved Bundle or no stored key, this falls back to -1.
        currentPosition = savedInstanceState?.getInt(EXTRA_POSITION, -1) ?: -1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            // An exception from either call is swallowed; the position may then be missing, and
            // restoring yields -1.
            outState.putInt(EXTRA_POSITION, currentPosition)
        } catch (ignored: Exception) {
            // failures while saving state are ignored
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> presenter.handleBack()
            R.id.share -> shareVideo()
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun shareVideo(): Boolean {
        // A missing list or a null sourceUrl gives an empty string. Sharing is then skipped and
        // the menu item is reported as not handled.
        val articleUrl = if(videoList != null && videoList!![currentPosition].sourceUrl != null)
            videoList!![currentPosition].sourceUrl.toString() else ""
        return if (articleUrl.isNotEmpty()) {
            ShareHelper.share(requireContext(), articleUrl)
            // The share action is logged only after sharing has been started.
            AnalyticsTracker.logAction("", AnalyticsSource.VIDEO_OF_THE_DAY)
            true
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables onCreateOptionsMenu, which inflates share_menu with its share item.
        setHasOptionsMenu(true)
        initViewPager(view)
        initToolbar(view)
    }

    private fun initViewPager(view: View) {
        header = view.findViewById(R.id.header)
        galleryPager = view.findViewById(R.id.galleryPager)
        counter = view.findViewById(R.id.counter)
        imageAuthor = view.findViewById(R.id.imageAuthor)
        imageCaption = view.findViewById(R.id.imageCaption)
        chevron = view.findViewById(R.id.chevron)
    }

    private fun initToolbar(view: View) {
        // The casts below require the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        val toolbar: Toolbar =  view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setLogo(R.drawable.app_small_logo_light)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private var disposable: Disposable? = null
    private fun logEvent(url: String) {
        // The subscription is kept in a field so both callbacks can dispose it after one result or
        // error. A later call overwrites the field. Only a RegionRecordKey or LinkResultPhoto
        // result is tracked as a VideoOfDay comment-list event.
        disposable = resolveLinkInteractor.resolve(url).subscribe({
            if (it is RegionRecordKey || it is LinkResultPhoto) {
                AnalyticsTracker.track(CommentListScreenEvent(CommentsScreenType.VideoOfDay))
            }
            disposable?.dispose()
        }, {
            disposable?.dispose()
        })
    }

    override fun setVideos(videoBundle: DayBundleParameter) {
        // A null or empty bundle leaves the earlier list and position untouched.
        if (videoBundle.videos.isNullOrEmpty()) {
            return
        }

        // A restored position wins: with 3 restored and a bundle position of 0, the position stays
        // 3.
        if (currentPosition == -1) {
            currentPosition = videoBundle.position
        }

        videoList = videoBundle.videos
        totalNumber = videoList?.size ?: 0
        // Moves the pager without animation.
        galleryPager?.setCurrentItem(currentPosition, false)
        // Only position 0 fills the details here.
        if(currentPosition == 0)
            updateInformation(currentPosition)
    }

    private fun finishWithResult(targetUrl: String) {
        logEvent(targetUrl)
        val data = Intent()
        // The caller reads this extra key to get the chosen article URL.
        data.putExtra("extra target url", targetUrl)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finishAfterTransition()
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    @ProvidePresenter
    fun provideGalleryFragmentPresenter() : DigestVideoFragmentPresenter = DigestVideoFragmentPresenter(getVideoInteractor)

    private fun updateInformation(position: Int) {
        // Both containers are handed to the new VideoPlayerFragment together with the true flag.
        var layoutContainer: FrameLayout? = this.view?.findViewById(R.id.fullScreenLayout)
        var boxContainer: View? = this.view?.findViewById(R.id.fragmentLayout)

        activity?.let {
            val fragmentManager = it.supportFragmentManager
            // Each call adds another player fragment to R.id.container rather than replacing one.
            // A null sourceUrl passes an empty string.
            fragmentManager
                .beginTransaction()
                .add(R.id.container, VideoPlayerFragment.newInstance(videoList?.get(position)?.sourceUrl ?: "", layoutContainer, boxContainer, true))
                .commit()
        }
        currentPosition = position

        header?.let { HtmlTextUtils.setHtmlText(it, videoList?.get(position)?.header ?: "", null) }

        context?.let {
            // For position 0 of 5 items, galleryTitle is formatted with 1 and 5.
            counter?.text = it.getString(R.string.galleryTitle, position + 1, totalNumber)
        }
        val author = videoList?.get(position)?.author ?: ""
        val description = videoList?.get(position)?.description ?: ""
        // An empty author hides the author line.
        if (author.isEmpty()) {
            imageAuthor?.visibility = View.GONE
        } else {
            // An author containing "видео" in any letter case is shown as is; any other author is
            // wrapped in the video_author string.
            if(author.lowercase(Locale.ROOT).contains("видео")) {
                imageAuthor?.text = author
            } else {
                imageAuthor?.text = resources.getString(R.string.video_author, author)
            }
        }
        if (description.isEmpty()) {
            imageCaption?.visibility = View.GONE
        } else {
            imageCaption?.text = description
        }

        val articleUrl = videoList?.get(position)?.articleUrl

        // The chevron shows only when an articleUrl exists; tapping it finishes the activity with
        // that URL as the result.
        if (articleUrl.isNullOrEmpty()) {
            chevron?.let { ViewUtils.setVisible(it, false) }
        } else {
            chevron?.let { ViewUtils.setVisible(it, true) }
            chevron?.setOnClickListener { finishWithResult(articleUrl) }
        }
    }

    companion object {
        /**
         * Takes no arguments; the videos and start position come later from the presenter.
         */
        fun create(): DigestVideoFragment {
            return DigestVideoFragment()
        }

        /**
         * Bundle key under which currentPosition is saved and restored.
         */
        const val EXTRA_POSITION = "position"
    }
}
