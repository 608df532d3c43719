/*
 * Shows a full-screen photo gallery with a toolbar and a caption, and turns user input (taps, page
 * swipes, drag gestures, share, back and chevron clicks) into presenter calls. The presenter
 * answers through the view methods: setPhotos, showPage, updateInformation and the visibility and
 * system-UI calls. Dependencies are injected in onCreate before the base class runs, and
 * provideGalleryFragmentPresenter reads those injected fields. Views are looked up in
 * onViewCreated before the toolbar, gallery and drag listener are set up, because those setup
 * steps use them. A chevron click logs an analytics event from the resolved link and finishes the
 * host activity, returning that link as its result.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.DigestPhotoFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.widget.GalleryViewHolder
import ru.fenroria.news.lib.news.presentation.view.DigestPhotoFragmentView

import unnamed.Router
import unnamed.CommentsScreenType
import unnamed.DragObserver
import unnamed.DragObserver.DragListener
import unnamed.ImageUtils
import unnamed.AnalyticsCategory
import unnamed.AnalyticsTracker
import unnamed.LinkResultPhoto
import unnamed.SharedElementObserver
import unnamed.LinkResolver
import unnamed.PhotoInfo
import unnamed.ShareHelper
import unnamed.ViewUtils
import unnamed.Consumer
import unnamed.PhotoBundle
import unnamed.CommentListScreenEvent
import unnamed.RegionRecordKey
import unnamed.PhotoInteractor
import unnamed.ComponentFactory
import unnamed.FragmentInjectorProvider

class DigestPhotoFragment : BaseFragment(), DigestPhotoFragmentView {

    companion object {
        fun newInstance(): DigestPhotoFragment {
            return DigestPhotoFragment()
        }
    }

    @Inject lateinit var router: Router
    @Inject lateinit var getPhotoInteractor: PhotoInteractor
    /**
     * Only logEvent uses this one, for analytics; the presenter receives resolveNewsLinkInteractor
     * instead.
     */
    @Inject lateinit var resolveLinkInteractor: LinkResolver
    @Inject lateinit var resolveNewsLinkInteractor: LinkResolver
    @Inject lateinit var sharedElementObserver: SharedElementObserver

    @InjectPresenter
    lateinit var presenter: DigestPhotoFragmentPresenter

    @ProvidePresenter
    fun provideGalleryFragmentPresenter(): DigestPhotoFragmentPresenter {
        // Reads the injected fields, so it must run after the inject call in onCreate, or it
        // throws UninitializedPropertyAccessException.
        return DigestPhotoFragmentPresenter(
                getPhotoInteractor,
                router,
                ComponentFactory.get(requireContext()),
                resolveNewsLinkInteractor)
    }

    /**
     * Assigned in initGallery; any view method that reaches it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var galleryViewHolder: GalleryViewHolder
    var header: TextView? = null
    var fragmentLayout: FrameLayout? = null
    var appBar: AppBarLayout? = null
    var photoDataFrame: ConstraintLayout? = null
    /**
     * Non-null only while attached to a host that implements DragObserver; onDetach clears it.
     */
    private var dragObserver: DragObserver? = null
    var dragListener: DragListener? = null
    /**
     * Keeps the latest link resolution from logEvent so its callbacks can dispose it; each new
     * call overwrites it.
     */
    private var disposable: Disposable? = null

    override val layoutRes: Int = R.layout.fragment_digest_gallery

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement DragObserver leaves drag gestures unhandled, and
        // initDragListener then registers nothing.
        if (context is DragObserver) {
            dragObserver = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fields are already set when the base class
        // starts its create logic.
        activity?.let { activity ->
            FragmentInjectorProvider.getInjector(activity)?.inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        dragObserver = null
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> return presenter.handleBack()
            R.id.share -> return sharePhoto()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu is never invoked and the share item never
        // appears.
        setHasOptionsMenu(true)
        header = view.findViewById(R.id.header)
        fragmentLayout = view.findViewById(R.id.fragmentLayout)
        appBar = view.findViewById(R.id.appBar)
        photoDataFrame = view.findViewById(R.id.photoDataFrame)

        // header must be looked up first, because initToolbar attaches its click listener through
        // a null-safe call.
        initToolbar(view)
        initGallery(view)
        initDragListener()
    }

    private fun initGallery(view: View) {
        galleryViewHolder = GalleryViewHolder(
                view,
                glide = Glide.with(this),
                sharedElementObserver = sharedElementObserver,
                onClickListener = { presenter.toggleUi() },
                onPageSelectedListener = { presenter.selectPage(it) },
                chevronClickListener = { finishWithResult(it) }
        )
    }

    private fun initToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setLogo(R.drawable.app_small_logo_light)
            setDisplayHomeAsUpEnabled(true)
        }
        header?.setOnClickListener { presenter.toggleUi() }
    }

    private fun initDragListener() {
        dragListener = object : DragListener {
            override fun onDragStarted() {
                // nothing to do
            }

            override fun onDragDismissed() {
                presenter.hideUi()
            }

            override fun onDragEnded() {
                presenter.showUiIfHidden()
            }
        }
        // dragListener was assigned just above, so the !! cannot throw; with no DragObserver the
        // listener is built but never registered.
        dragObserver?.setDragListener(dragListener!!)
    }

    override fun setPhotos(photoBundle: PhotoBundle) {
        // A bundle without a photo list leaves the gallery unchanged.
        val items = photoBundle.photos ?: return
        galleryViewHolder.updatePhotos(
                photoList = items.mapNotNull { it.photo },
                thumbnailUrl = photoBundle.viewType,
                initialPosition = photoBundle.startIndex
        )
    }

    override fun showPage(index: Int) {
        galleryViewHolder.setCurrentItem(index)
        // Replaces the activity's enter shared-element callback so that a transition maps to the
        // page now shown.
        handleSharedElementChange(index)
    }

    override fun updateElementsVisibility(isVisible: Boolean) {
        appBar?.let { ViewUtils.setVisible(it, isVisible) }
        photoDataFrame?.let { ViewUtils.setVisible(it, isVisible) }
    }

    override fun updateInformation(photoInfo: PhotoInfo) {
        header?.let { HtmlTextUtils.setHtmlText(it, photoInfo.title, null) }
        galleryViewHolder.bindPhotoInfo(photoInfo)
    }

    private fun handleSharedElementChange(index: Int) {
        activity?.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                // Pages are found by a tag equal to their Int index; if none matches, the mapping
                // is left as the system built it.
                val pager = galleryViewHolder.rootView.findViewWithTag<View>(index) ?: return
                if (names.isNotEmpty()) {
                    // Only the first transition name is redirected, onto the current page view.
                    sharedElements[names[0]] = pager
                }
            }
        })
    }

    private fun sharePhoto(): Boolean {
        val currentPhotoFile = galleryViewHolder.getPhotoFile(presenter.currentPosition)
        // Returning false reports the menu item as unhandled when the current page has no file.
        if (currentPhotoFile == null) return false
        context?.let { ShareHelper.shareFile(it, currentPhotoFile) }
        // The share is tracked even when there is no context and nothing was shared.
        AnalyticsTracker.trackShare("", AnalyticsCategory.PHOTO_OF_THE_DAY)
        return true
    }

    override fun hideSystemUI() {
        activity?.apply { ImageUtils.hideSystemUi(this) }
    }

    override fun toggleSystemUI() {
        activity?.apply { ImageUtils.toggleSystemUi(this) }
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    private fun finishWithResult(link: String) {
        logEvent(link)

        val intent = Intent()
        // The calling activity reads the chosen link under this extra key.
        intent.putExtra("extra target url", link)
        activity?.setResult(Activity.RESULT_OK, intent)
        // Unlike finish, this lets the return shared-element transition run first.
        activity?.finishAfterTransition()
    }

    private fun logEvent(link: String) {
        // Analytics is fire-and-forget here: the activity is already finishing while the link
        // resolves.
        disposable = resolveLinkInteractor.resolve(link)
                .subscribe(Consumer { linkResult ->
                    if (linkResult is RegionRecordKey || linkResult is LinkResultPhoto) {
                        AnalyticsTracker.trackEvent(CommentListScreenEvent(CommentsScreenType.PhotoOfDay))
                    }
                    // The subscription is disposed once a result arrives, on both the success and
                    // the error path.
                    disposable?.dispose()
                }, Consumer { throwable ->
                    Log.w("DigestPhotoFragment", "failed to resolve link", throwable)
                    disposable?.dispose()
                })
    }

}
