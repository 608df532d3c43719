/*
 * Shows a swipeable photo gallery as a Moxy view. GalleryFragmentPresenter drives it through
 * showPage, setPhotos, updateInformation and the visibility calls, while GalleryViewHolder owns
 * the pager and reports taps and page changes back to the presenter. Dependencies are injected in
 * onCreate before the presenter is built from them, and the toolbar, pager and drag listener are
 * set up in onViewCreated. A host activity that implements DragObserver reports drags, and each
 * shown page becomes the target of the activity's enter shared-element transition.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.GalleryFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.widget.GalleryViewHolder
import ru.fenroria.news.lib.news.presentation.view.GalleryFragmentView

import unnamed.AnalyticsScreen
import unnamed.AnalyticsTracker
import unnamed.ComponentFactory
import unnamed.DragObserver
import unnamed.FragmentInjectorProvider
import unnamed.GalleryBundle
import unnamed.GetGalleryListInteractor
import unnamed.ImageUtils
import unnamed.LinkResolver
import unnamed.PhotoInfo
import unnamed.Router
import unnamed.SharedElementObserver
import unnamed.ShareHelper
import unnamed.ViewUtils

class GalleryFragment : BaseFragment(), GalleryFragmentView {
    private lateinit var galleryViewHolder: GalleryViewHolder
    /**
     * Set only when the host context implements DragObserver, and cleared again in onDetach.
     */
    private var dragObserver: DragObserver? = null
    var dragListener: DragObserver.DragListener? = null
    var pagerFrame: FrameLayout? = null
    var appBar: AppBarLayout? = null
    var photoDataFrame: ConstraintLayout? = null
    @Inject
    lateinit var getGalleryListInteractor: GetGalleryListInteractor
    @Inject
    lateinit var router: Router
    @Inject
    lateinit var resolveNewsLinkInteractor: LinkResolver
    @Inject
    lateinit var sharedElementObserver: SharedElementObserver

    @InjectPresenter
    lateinit var presenter: GalleryFragmentPresenter

    @ProvidePresenter
    fun provideGalleryFragmentPresenter(): GalleryFragmentPresenter {
        return GalleryFragmentPresenter(getGalleryListInteractor, router,
                ComponentFactory.create(requireContext()),
                resolveNewsLinkInteractor)
    }

    override val layoutRes: Int = R.layout.fragment_gallery

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are filled before the base
        // class can ask provideGalleryFragmentPresenter for a presenter, which reads them. If no
        // injector is found they stay unset and that call throws.
        activity?.let { fragmentActivity ->
            FragmentInjectorProvider.findFragmentInjector(fragmentActivity)?.inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBar = view.findViewById(R.id.appBar)
        photoDataFrame = view.findViewById(R.id.photoDataFrame)
        setHasOptionsMenu(true)
        // initToolbar casts the activity to AppCompatActivity, so this fragment only works inside
        // such an activity.
        initToolbar(view)
        initGallery(view)
        initDragListener()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns whatever the presenter reports as handled.
            android.R.id.home -> presenter.onBackPressed()
            R.id.share -> {
                return sharePhoto()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun sharePhoto(): Boolean {
        // Shares the file for the presenter's current page. The result is true whenever that file
        // exists, even when no context is available to share it, and false when the holder has no
        // file for the page.
        return galleryViewHolder.getPhotoFile(presenter.currentPage)?.let {
            context?.let { ctx ->
                ShareHelper.shareFile(ctx, it)
                AnalyticsTracker.trackScreen("", AnalyticsScreen.PHOTO_OF_THE_DAY)
            }
            true
        } ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DragObserver) {
            dragObserver = context
        }
    }

    override fun onDestroyView() {
        dragListener = null
        super.onDestroyView()
    }


    override fun onDetach() {
        dragObserver = null
        super.onDetach()
    }

    private fun initDragListener() {
        // A finished drag restores the UI, a dismissed drag toggles it the way a tap does, and the
        // start of a drag is ignored.
        dragListener = object : DragObserver.DragListener {
            override fun onDragStarted() {
            }

            override fun onDragEnded() {
                presenter.restoreUi()
            }

            override fun onDragDismissed() {
                presenter.toggleUiOnTap()
            }
        }
        // The !! cannot fail because the listener was just assigned; nothing is registered when no
        // DragObserver host is attached.
        dragObserver?.setDragListener(dragListener!!)
    }

    private fun initGallery(view: View) {
        pagerFrame = view.findViewById(R.id.pagerFrame)
        // If the layout lacks pagerFrame, galleryViewHolder stays uninitialized and every later
        // call to it throws. Taps toggle the system UI, and page swipes reach selectPage with the
        // new index.
        pagerFrame?.let { frame ->
            galleryViewHolder = GalleryViewHolder(frame, Glide.with(this),
                    sharedElementObserver,
                    { presenter.toggleSystemUi() },
                    { index -> presenter.selectPage(index) })
        }
    }

    override fun showPage(page: Int) {
        galleryViewHolder.setCurrentItem(page)
        // Re-registers the enter shared-element callback so it points at the newly shown page.
        handleSharedElementChange(page)
    }

    private fun handleSharedElementChange(position: Int) {
        activity?.let { nonNullActivity ->
            nonNullActivity.setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    // findViewWithTag compares by equals, so pages must carry their Int position
                    // as tag. For example, after showPage(3) the view tagged 3 is mapped to the
                    // first transition name. With no names or no matching view, the mapping is
                    // left unchanged.
                    val view = pagerFrame?.findViewWithTag<View>(position)
                    view?.let {
                        if (names.size > 0) {
                            sharedElements[names[0]] = view
                        }
                    }
                }
            })
        }
    }

    private fun initToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setPhotos(galleryBundle: GalleryBundle) {
        // page is the starting position delivered together with the photo list.
        galleryViewHolder.updatePhotos(galleryBundle.photos,
                galleryBundle.thumbnailUrl, galleryBundle.page)
    }

    override fun updateInformation(photoInfo: PhotoInfo) {
        galleryViewHolder.bindPhotoInfo(photoInfo)
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun hideSystemUI() {
        activity?.let {
            ImageUtils.hideSystemUi(it)
        }
    }

    override fun toggleSystemUI() {
        activity?.let {
            ImageUtils.showSystemUi(it)
        }
    }

    override fun updateElementsVisibility(visible: Boolean) {
        // The app bar and the photo info panel are always shown or hidden together.
        appBar?.let {
            ViewUtils.setVisible(it, visible)
        }
        photoDataFrame?.let {
            ViewUtils.setVisible(it, visible)
        }
    }

    companion object {
        fun newInstance(): GalleryFragment {
            return GalleryFragment()
        }
    }
}
