/*
 * Shows story pages in a ViewPager2 and acts as the view for StoriesContainerFragmentPresenter.
 * The presenter drives the screen through the view methods, and the fragment reports paging back
 * through startStoriesAt, showNextPage and showPreviousPage. Injection happens in onCreate, and
 * the intro animation, pager and drag listener are set up in onViewCreated. Until then, pager and
 * adapter are null and the safe calls skip their work.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import androidx.viewpager2.widget.ViewPager2.PageTransformer

import kotlin.math.abs

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.StoriesContainerFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.adapter.ScreenSlidePagerAdapter
import ru.fenroria.news.lib.news.presentation.ui.fragment.StoriesFragment
import ru.fenroria.news.lib.news.presentation.utils.HorizontalMarginItemDecoration
import ru.fenroria.news.lib.news.presentation.utils.StereoPagerTransformer
import ru.fenroria.news.lib.news.presentation.view.StoriesContainerFragmentView

import unnamed.DragObserver
import unnamed.FragmentInjectorProvider
import unnamed.GetStoriesInteractor
import unnamed.HasInjector
import unnamed.ImageUtils
import unnamed.NewsStat
import unnamed.isTablet

class StoriesContainerFragment : BaseFragment(), StoriesContainerFragmentView, HasInjector {
    companion object {}

    /**
     * Set by the injector in onCreate; provideGalleryFragmentPresenter reads it, and reading it
     * before injection throws.
     */
    lateinit var getStoriesInteractor: GetStoriesInteractor

    @InjectPresenter
    lateinit var presenter: StoriesContainerFragmentPresenter

    @SuppressLint("NotifyDataSetChanged")
    override fun showDate(list: List<NewsStat>, position: Int) {
        // A new callback is registered on each call. It is added before the data and the jump
        // below, so the jump to position reaches the presenter through onPageSelected when the
        // page changes.
        viewPager2?.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                presenter.startStoriesAt(position)
            }
        })
        adapter?.setDate(list)
        viewPager2?.setCurrentItem(position, false)
    }

    override fun startStories(position: Int) {
        // A null adapter or fragment makes the cast to the non-null StoriesFragment type throw,
        // and so does a page of another type; both cases end in the catch.
        try {
            (adapter?.getFragment(position) as StoriesFragment).startProgressStories()
        } catch (ex: Exception) {
            // the failure is ignored
            "startStories ${ex.message}"
        }
    }

    override fun nextSlide() {
        presenter.showNextPage(viewPager2?.currentItem)
    }

    override fun previousSlide() {
        presenter.showPreviousPage(viewPager2?.currentItem)
    }

    /**
     * Returns the URL to the host activity under the key "extra link" with RESULT_OK and closes
     * it; when detached, activity is null and nothing happens.
     */
    fun openNews(url: String) {
        activity?.apply {
            val intent = Intent()
            intent.putExtra("extra link", url)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun showPage(position: Int) {
        viewPager2?.apply {
            ImageUtils.setCurrentItemSmooth(this, position, 500L)
        }
    }



    override fun showButtonRead(text : String){
        val button = view?.findViewById<TextView>(R.id.buttonRead)
        button?.text = text
    }

    /**
     * Waits 500 ms, then fades the container from opaque to transparent over 850 ms, ending 1350
     * ms after the start; fillAfter keeps it transparent afterwards.
     */
    private fun animationAlpha(view : View){
        val fadeOut = AlphaAnimation(1F, 0F)
        fadeOut.duration = 850L
        fadeOut.startOffset = 500
        fadeOut.fillAfter = true
        val imageView: RelativeLayout? = view.findViewById(R.id.containerAnimation)
        imageView?.startAnimation(fadeOut)
    }

    override fun closeStories() {
        goBack()
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override val layoutRes: Int
        get() = R.layout.fragment_stories_container
    private var adapter: ScreenSlidePagerAdapter? = null
    private var viewPager2 : ViewPager2?= null

    @ProvidePresenter
    fun provideGalleryFragmentPresenter(): StoriesContainerFragmentPresenter {
        return StoriesContainerFragmentPresenter(getStoriesInteractor)
    }

    private var dragObserver: DragObserver? = null
    private var dragListener: DragObserver.DragListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DragObserver) {
            dragObserver = context
        }
    }

    override fun onDetach() {
        dragObserver = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the interactor is set before the base setup;
        // with no activity or no injector found, injection is skipped.
        activity?.let { FragmentInjectorProvider.findInjector(it) }?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initImageAnimation(view)
        initPagerView(view)
        initDragListener()
    }

    private fun initDragListener() {
        // Installs the no-op listener on the observer found in onAttach, so drag start, end and
        // dismiss have no effect here; without an observer it is created but not installed.
        dragListener = NoOpDragListener()
        dragObserver?.setDragListener(dragListener!!)
    }

    private fun initPagerView(view: View) {
        // viewPager2 must be assigned before getPagerTransformer runs, because the tablet branch
        // adds its item decoration through viewPager2.
        viewPager2 = view.findViewById(R.id.viewPagerStories)
        adapter = ScreenSlidePagerAdapter(this)
        viewPager2?.setPageTransformer(getPagerTransformer())
        viewPager2?.adapter = adapter


    }

    private fun initImageAnimation(view: View) {
        val imageView = view.findViewById<ImageView>(R.id.imageViewAnimation)
        ImageUtils.bindWithAnimation(imageView, presenter.getCurrentStoryTitle()) {
            (this.context as Activity).startPostponedEnterTransition()
            animationAlpha(view)
            presenter.loadStories()
        }
    }

    override fun onDestroyView() {
        dragListener = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.startStoriesAt(viewPager2?.currentItem)
    }

    private fun getPagerTransformer(): PageTransformer {
        // Tablets get the peek-and-shrink transformer; other devices get StereoPagerTransformer
        // sized by the screen width in pixels.
        val pageTransformer = when {
            this.requireContext().isTablet -> pageTransformerTablet()
            else -> StereoPagerTransformer(resources.displayMetrics.widthPixels.toFloat())
        }

        return pageTransformer
    }

    private fun pageTransformerTablet() : PageTransformer {
        val nextItemVisibleWidth = resources.getDimension(R.dimen.viewpager_next_item_visible)
        val itemHorizontalMargin =
            resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        val pageTranslationX = nextItemVisibleWidth + itemHorizontalMargin

        // Worked example: with 40 px visible and a 20 px margin, pageTranslationX is 60. A page at
        // position 1 shifts 60 px left at 0.75 height, one at 0.5 shifts 30 px at 0.875, and the
        // current page at 0 is unchanged.
        val pageTransformer = PageTransformer { page: View, position: Float ->
            page.translationX = -pageTranslationX * position
            page.scaleY = 1 - (0.25f * abs(position))
        }

        // Side effect: the margin decoration is added to the pager while the transformer is built.
        viewPager2?.addItemDecoration(HorizontalMarginItemDecoration(this.requireContext(), R.dimen.viewpager_current_item_horizontal_margin))
        return pageTransformer
    }
}
