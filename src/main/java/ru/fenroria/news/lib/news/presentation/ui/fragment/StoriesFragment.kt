/*
 * Shows the stories of one news item as a timed, full-screen slide show and lets the reader react
 * to each slide with one of five statuses. The presenter loads the item by the id in the fragment
 * arguments and calls back showStories, which gives StoriesProgressView the slide count and a 5000
 * ms duration per slide and registers this fragment as its listener. The progress view then drives
 * onNext, onPrev and onComplete, which move the presenter's current position and load that slide's
 * image; at either end, control passes to the parent fragment through SlideCommand. Touch regions
 * pause the timer while pressed and go back or forward on a short tap, and a reaction tap pauses
 * it for two seconds while an animated icon plays. The presenter's current position is the shared
 * index that every handler uses to read from storiesItem.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import java.util.Calendar
import java.util.Random
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.StoriesFragmentPresenter
import ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.utils.OnSwipeTouchListener
import ru.fenroria.news.lib.news.presentation.ui.widget.storiesprogressview.StoriesProgressView
import ru.fenroria.news.lib.news.presentation.view.StoriesFragmentView
import unnamed.GetStoriesInteractor
import unnamed.FragmentInjectorProvider
import unnamed.ImageUtils
import unnamed.NewsStat
import unnamed.hide
import unnamed.show

class StoriesFragment : BaseFragment(), StoriesFragmentView,
    StoriesProgressView.StoriesProgressListener, View.OnClickListener {

    /**
     * pressTime and limit are written and read by StoriesSwipeListener. It stores the press start
     * in pressTime and reports a release as handled only when more than limit ms have passed since
     * then.
     */
    var pressTime: Long = 0
    var limit = 500L

    /**
     * Shown together with the reaction animation and hidden again by the delayed block in onClick.
     */
    private var textViewSendReda: TextView? = null
    private var storiesProgressView: StoriesProgressView? = null
    private var progressBar: ProgressBar? = null
    private var imageStories: ImageView? = null
    /**
     * Container of imageSmile, the overlay that is visible only during the two seconds after a
     * reaction tap.
     */
    private var rlSmile: RelativeLayout? = null
    private var imageSmile: ImageView? = null
    private var imageLikeCounter: ImageView? = null
    private var imageHappyCounter: ImageView? = null
    private var imageSurprisedCounter: ImageView? = null
    private var imageAngryCounter: ImageView? = null
    private var imageSadCounter: ImageView? = null
    private var viewCenter: View? = null
    /**
     * Disabled during a reaction and enabled again either by the delayed block in onClick or by
     * showButtonRead.
     */
    var buttonReadMore: Button? = null

    companion object {
        const val EXTRA_STORIES_ID = "extra_stories_id"

        const val STATUS_STORIES_LIKE = "like"
        const val STATUS_STORIES_HAPPY = "happy"
        const val STATUS_STORIES_SURPRISED = "surprised"
        const val STATUS_STORIES_ANGRY = "angry"
        const val STATUS_STORIES_SAD = "sad"

        /**
         * Stores the id under EXTRA_STORIES_ID. onViewCreated reads it back with 0 as the default,
         * so a fragment built without this factory asks the presenter for id 0.
         */
        fun newInstance(storiesId: Long): StoriesFragment {
            val storiesFragment = StoriesFragment()

            val args = Bundle()
            args.putLong(EXTRA_STORIES_ID, storiesId)
            storiesFragment.arguments = args

            return storiesFragment
        }
    }

    @Inject
    lateinit var getStoriesInteractor: GetStoriesInteractor

    @InjectPresenter
    lateinit var presenter: StoriesFragmentPresenter

    @ProvidePresenter
    fun provideStoriesFragmentPresenter() = StoriesFragmentPresenter(getStoriesInteractor)

    /**
     * Set by showStories. Until then, every handler that reads a slide finds null and falls back
     * to an empty URL or to id 0.
     */
    var storiesItem: NewsStat? = null
    /**
     * Assigned in onAttach. It stays null when the parent is not a SlideCommand, and then the
     * calls for the previous slide, the next slide and closing are skipped.
     */
    var mStoriesNextFragment: SlideCommand? = null
    var k = Random().nextInt()

    override fun startStories() {

    }

    override fun pauseStories() {

    }

    override fun resumeStories() {

    }

    override val layoutRes: Int = R.layout.fragment_stories

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so getStoriesInteractor is already set if the base
        // class creates the presenter during that call.
        activity?.let {
            (FragmentInjectorProvider.getInjector(it))?.let {
                it.inject(this)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // imageStories and storiesProgressView are looked up before loadStories because
        // showStories writes to both of them.
        imageStories = view.findViewById(R.id.imageStories)
        storiesProgressView = view.findViewById(R.id.storiesView)
        // A missing arguments bundle and a missing key both give id 0.
        presenter.loadStories(arguments?.getLong(EXTRA_STORIES_ID, 0) ?: 0)
        progressBar = view.findViewById(R.id.progressBar)
        textViewSendReda = view.findViewById(R.id.textViewSendReda)

        val imageClose = view.findViewById<ImageView>(R.id.imageClose)
        imageLikeCounter = view.findViewById(R.id.imageLikeCounter)
        imageHappyCounter = view.findViewById(R.id.imageHappyCounter)
        rlSmile = view.findViewById(R.id.rlSmile)
        imageSmile = view.findViewById(R.id.imageSmile)
        imageSurprisedCounter = view.findViewById(R.id.imageSurprisedCounter)
        imageAngryCounter = view.findViewById(R.id.imageAngryCounter)
        imageSadCounter = view.findViewById(R.id.imageSadCounter)

        // All five reaction icons, the read-more button and the close icon share this fragment's
        // onClick, which tells them apart by view id.
        imageLikeCounter?.setOnClickListener(this)
        imageHappyCounter?.setOnClickListener(this)
        imageSurprisedCounter?.setOnClickListener(this)
        imageAngryCounter?.setOnClickListener(this)
        imageSadCounter?.setOnClickListener(this)
        buttonReadMore = view.findViewById<Button>(R.id.buttonReadMore)
        buttonReadMore?.setOnClickListener(this)

        imageClose.setOnClickListener(this)
        // The center region only pauses while held. The reverse and skip regions also go back or
        // forward on a tap shorter than 200 ms.
        initCenter(view)
        initReverse(view)
        initSkip(view)

        // Both values are reset each time the view is created, so a press left over from an
        // earlier view is not measured.
        pressTime = 0L
        limit = 500L


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws when the parent is null or does not implement SlideCommand. The
            // exception is caught, which leaves mStoriesNextFragment null.
            mStoriesNextFragment = parentFragment as SlideCommand
        } catch (e: Exception) {
            "E${e.message}"
        }
    }

    /**
     * Dims every reaction icon to 0.5 except the ones passed explicitly. For example,
     * showStatusSmile(happy) passes happyAlpha = 1f, which gives alphas 0.5, 1, 0.5, 0.5, 0.5.
     */
    private fun statusSmileAlpha(
        likeAlpha: Float = 0.5f,
        happyAlpha: Float = 0.5f,
        surprisedAlpha: Float = 0.5f,
        angryAlpha: Float = 0.5f,
        sadAlpha: Float = 0.5f,
    ) {
        imageLikeCounter?.alpha = likeAlpha
        imageHappyCounter?.alpha = happyAlpha
        imageSurprisedCounter?.alpha = surprisedAlpha
        imageAngryCounter?.alpha = angryAlpha
        imageSadCounter?.alpha = sadAlpha
    }

    /**
     * Advances the presenter position, then reads the slide at the new index. For example,
     * position 2 becomes 3 and stories[3]'s image is loaded. Past the last slide, getOrNull gives
     * null and an empty URL is loaded. The position moves only when both imageStories and the
     * stories list are non-null.
     */
    override fun onNext() {
        var item = ""
        imageStories?.let {
            item = storiesItem?.stories?.let { stories ->
                presenter.setCurrentPosition(presenter.getCurrentPosition() + 1)
                stories.getOrNull(presenter.getCurrentPosition())?.imageUrl
            } ?: ""
            ImageUtils.loadImage(it, item)
        }
        // These presenter updates run even when the image was not changed.
        presenter.updateButtonRead()
        presenter.updateStatusSmile()
    }

    override fun onPrev() {
        // On the first slide, 0 - 1 < 0, so going back leaves this item and asks the parent for
        // the previous slide. Otherwise this mirrors onNext, with the position decreased by one.
        if ((presenter.getCurrentPosition() - 1) < 0) {
            mStoriesNextFragment?.previousSlide()
        } else {
            var item = ""
            imageStories?.let {
                item = storiesItem?.stories?.let { stories ->
                    presenter.setCurrentPosition(presenter.getCurrentPosition() - 1)
                    stories.getOrNull(presenter.getCurrentPosition())?.imageUrl
                } ?: ""
                ImageUtils.loadImage(it, item)
            }
            presenter.updateButtonRead()
            presenter.updateStatusSmile()
        }
    }

    override fun onComplete() {
        // The position and the progress view's complete flag are reset before handing over to the
        // parent, so returning to this fragment starts again from the first slide.
        presenter.setCurrentPosition(0)
        storiesProgressView?.setIsComplete(false)
        mStoriesNextFragment?.nextSlide()
        // "none" matches none of the five status constants, which is the case that
        // showStatusSmile's else branch handles by making all icons fully opaque.
        presenter.setStatus("none")
    }

    override fun showStories(stories: NewsStat) {
        storiesItem = stories
        // A null list gives a count of 0. Each slide then runs for 5000 ms, and the listener is
        // registered only after the first image has been requested.
        storiesProgressView?.setStoriesCount(stories.stories?.size ?: 0)
        storiesProgressView?.setStoryDuration(5000L)
        imageStories?.let {
            ImageUtils.loadImage(it, stories.stories.first().imageUrl)
        }
        storiesProgressView?.setStoriesListener(this)
    }

    override fun showStatusSmile(status: String) {
        // Any status other than the five constants, including "none", makes all five icons fully
        // opaque.
        when (status) {
            STATUS_STORIES_LIKE -> statusSmileAlpha(likeAlpha = 1f)
            STATUS_STORIES_HAPPY -> statusSmileAlpha(happyAlpha = 1f)
            STATUS_STORIES_SURPRISED -> statusSmileAlpha(surprisedAlpha = 1f)
            STATUS_STORIES_ANGRY -> statusSmileAlpha(angryAlpha = 1f)
            STATUS_STORIES_SAD -> statusSmileAlpha(sadAlpha = 1f)
            else -> statusSmileAlpha(1f, 1f, 1f, 1f, 1f)
        }
    }

    override fun showButtonRead(text: String) {
        // Enabling is needed because a reaction tap disables the button until its delayed block
        // runs.
        buttonReadMore?.isEnabled = true
        buttonReadMore?.text = text
        buttonReadMore?.show()
    }

    override fun hideButtonRead() {
        buttonReadMore?.hide()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        "pause $storiesProgressView"
        // Pauses the timer so the slide does not keep running while the fragment is not in front.
        // onResume does not restart it; resuming is left to the touch handlers or
        // startProgressStories.
        storiesProgressView?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        storiesProgressView?.destroy()
        super.onDestroy()
    }

    /**
     * Each reaction branch follows the same steps. It sends the status for the current slide's id
     * (0 when the slide is missing) and records it on the local slide. It then pauses the timer,
     * disables the tapped icon and the button, and plays the icon overlay. After 2000 ms, all of
     * this is undone and the chosen status is highlighted.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.imageClose -> mStoriesNextFragment?.closeStories()
                R.id.imageLikeCounter -> {
                    presenter.sendStatus(storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.id ?: 0, STATUS_STORIES_LIKE)
                    // Writing the status onto the local slide keeps the loaded item in step with
                    // what was sent, without a reload.
                    storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.status = STATUS_STORIES_LIKE
                    storiesProgressView?.pause()
                    // Disabling the tapped icon stops a second tap on it from starting another
                    // overlay during the two seconds.
                    imageLikeCounter?.isEnabled = false
                    buttonReadMore?.isEnabled = false
                    (Glide.with(requireActivity())
                        .load(R.drawable.ic_like_counter)
                        .dontAnimate()
                            as RequestBuilder<Drawable>).into(imageSmile!!)
                    rlSmile?.show()
                    // Grows the icon from 0 to full size on both axes around its own center (pivot
                    // 0.5, 0.5 relative to itself) over 1000 ms. fillAfter keeps it at full size
                    // until the overlay is hidden.
                    val animation = ScaleAnimation(
                        0f,
                        1f, 0f,
                        1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000
                    animation.fillAfter = true
                    imageSmile?.startAnimation(animation)
                    textViewSendReda?.show()
                    // The block given to postViewAction with 2000L undoes the steps above. It
                    // hides the overlay and text, resumes the timer, re-enables the icon and the
                    // button, and marks the chosen status.
                    postViewAction(2000L) {
                        rlSmile?.hide()
                        textViewSendReda?.hide()
                        storiesProgressView?.resume()
                        imageLikeCounter?.isEnabled = true
                        buttonReadMore?.isEnabled = true
                        showStatusSmile(STATUS_STORIES_LIKE)
                    }
                }
                // Same steps as the like branch, using the happy status and icon; this Glide
                // request has no dontAnimate call.
                R.id.imageHappyCounter -> {
                    presenter.sendStatus(storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.id ?: 0, STATUS_STORIES_HAPPY)
                    storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.status = STATUS_STORIES_HAPPY
                    storiesProgressView?.pause()
                    imageHappyCounter?.isEnabled = false
                    buttonReadMore?.isEnabled = false
                    (Glide.with(requireActivity())
                        .load(R.drawable.ic_happy_counter)
                            as RequestBuilder<Drawable>).into(imageSmile!!)
                    rlSmile?.show()
                    val animation = ScaleAnimation(
                        0f,
                        1f, 0f,
                        1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000
                    animation.fillAfter = true
                    imageSmile?.startAnimation(animation)
                    textViewSendReda?.show()
                    postViewAction(2000L) {
                        rlSmile?.hide()
                        textViewSendReda?.hide()
                        storiesProgressView?.resume()
                        imageHappyCounter?.isEnabled = true
                        buttonReadMore?.isEnabled = true
                        showStatusSmile(STATUS_STORIES_HAPPY)
                    }
                }
                // Same steps as the like branch, using the surprised status and icon.
                R.id.imageSurprisedCounter -> {
                    presenter.sendStatus(storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.id ?: 0, STATUS_STORIES_SURPRISED)
                    storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.status = STATUS_STORIES_SURPRISED
                    storiesProgressView?.pause()
                    imageSurprisedCounter?.isEnabled = false
                    buttonReadMore?.isEnabled = false
                    (Glide.with(requireActivity())
                        .load(R.drawable.ic_surprised_counter)
                            as RequestBuilder<Drawable>).into(imageSmile!!)
                    rlSmile?.show()
                    val animation = ScaleAnimation(
                        0f,
                        1f, 0f,
                        1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000
                    animation.fillAfter = true
                    imageSmile?.startAnimation(animation)
                    textViewSendReda?.show()
                    postViewAction(2000L) {
                        rlSmile?.hide()
                        textViewSendReda?.hide()
                        storiesProgressView?.resume()
                        imageSurprisedCounter?.isEnabled = true
                        buttonReadMore?.isEnabled = true
                        showStatusSmile(STATUS_STORIES_SURPRISED)
                    }
                }
                // Same steps as the like branch, using the angry status and icon.
                R.id.imageAngryCounter -> {
                    presenter.sendStatus(storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.id ?: 0, STATUS_STORIES_ANGRY)
                    storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.status = STATUS_STORIES_ANGRY
                    storiesProgressView?.pause()
                    imageAngryCounter?.isEnabled = false
                    buttonReadMore?.isEnabled = false
                    (Glide.with(requireActivity())
                        .load(R.drawable.ic_angry_counter)
                            as RequestBuilder<Drawable>).into(imageSmile!!)
                    rlSmile?.show()
                    val animation = ScaleAnimation(
                        0f,
                        1f, 0f,
                        1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000
                    animation.fillAfter = true
                    imageSmile?.startAnimation(animation)
                    textViewSendReda?.show()
                    postViewAction(2000L) {
                        rlSmile?.hide()
                        textViewSendReda?.hide()
                        storiesProgressView?.resume()
                        imageAngryCounter?.isEnabled = true
                        buttonReadMore?.isEnabled = true
                        showStatusSmile(STATUS_STORIES_ANGRY)
                    }
                }
                // Same steps as the like branch, using the sad status and icon. Here the button is
                // disabled before the icon, and both are restored together.
                R.id.imageSadCounter -> {
                    presenter.sendStatus(storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.id ?: 0, STATUS_STORIES_SAD)
                    storiesItem?.stories?.getOrNull(presenter.getCurrentPosition())?.status = STATUS_STORIES_SAD
                    storiesProgressView?.pause()
                    buttonReadMore?.isEnabled = false
                    imageSadCounter?.isEnabled = false
                    (Glide.with(requireActivity())
                        .load(R.drawable.ic_sad_counter)
                            as RequestBuilder<Drawable>).into(imageSmile!!)
                    rlSmile?.show()
                    val animation = ScaleAnimation(
                        0f,
                        1f, 0f,
                        1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000
                    animation.fillAfter = true
                    imageSmile?.startAnimation(animation)
                    textViewSendReda?.show()
                    postViewAction(2000L) {
                        rlSmile?.hide()
                        textViewSendReda?.hide()
                        storiesProgressView?.resume()
                        imageSadCounter?.isEnabled = true
                        buttonReadMore?.isEnabled = true
                        showStatusSmile(STATUS_STORIES_SAD)
                    }
                }
                // Read-more only resumes the timer here. The button is disabled during a reaction,
                // so it cannot cut the two-second pause short.
                R.id.buttonReadMore -> {
                    storiesProgressView?.resume()
                }
                else -> Unit
            }
        } catch (e: Exception) {
            "TT ${e.message}"
        }
    }

    // Created on first use, since the activity is not available while the fragment is constructed
    val touchListener: OnSwipeTouchListener by lazy { StoriesSwipeListener(this, requireActivity()) }

    override fun closeScreen() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCenter(view: View) {
        viewCenter = view.findViewById(R.id.viewCenter)
        // Pauses on press and while the finger moves, and resumes on release or cancel. Because it
        // consumes every event by returning true, this region never moves between slides.
        viewCenter?.setOnTouchListener { v, event ->

            "event.action${event.action}"
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesProgressView?.pause()
                }
                MotionEvent.ACTION_CANCEL -> {
                    storiesProgressView?.resume()
                }
                MotionEvent.ACTION_UP -> {
                    storiesProgressView?.resume()
                }
                MotionEvent.ACTION_MOVE -> {
                    storiesProgressView?.pause()
                }
                else -> {
                }
            }
            return@setOnTouchListener true
        }
    }

    //reverse
    private fun initReverse(view: View) {
        view.findViewById<View>(R.id.reverse)?.setOnTouchListener(object : View.OnTouchListener {
            // Each listener keeps its own threshold and its own press start time.
            private val maxClickDuration = 200
            private var touchDownTime: Long = 0

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = Calendar.getInstance().timeInMillis
                        storiesProgressView?.pause()
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesProgressView?.resume()
                        // A tap is a press shorter than maxClickDuration. For example, down at
                        // t=1000 and up at t=1150 gives 150 < 200, so previous() runs. A 300 ms
                        // hold only pauses and then resumes.
                        if (Calendar.getInstance().timeInMillis - touchDownTime < maxClickDuration) {
                            storiesProgressView?.previous()
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        storiesProgressView?.resume()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        storiesProgressView?.pause()
                    }
                }
                return true
            }
        })
    }

    //skip
    private fun initSkip(view: View) {
        // Mirrors the reverse region, but a short tap calls next() instead of previous().
        view.findViewById<View>(R.id.skip)?.setOnTouchListener(object : View.OnTouchListener {
            private val maxClickDuration = 200
            private var touchDownTime: Long = 0

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = Calendar.getInstance().timeInMillis
                        storiesProgressView?.pause()
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesProgressView?.resume()
                        // Resume runs before this check, so a hold of 200 ms or more simply
                        // continues the current slide.
                        if (Calendar.getInstance().timeInMillis - touchDownTime < maxClickDuration) {
                            storiesProgressView?.next()
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        storiesProgressView?.resume()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        storiesProgressView?.pause()
                    }
                }
                return true
            }
        })
    }

    /**
     * Called by StoriesSwipeListener when the finger is lifted, and its counterpart below is
     * called on press.
     */
    fun startProgressStories() {
        storiesProgressView?.resume()
    }

    fun pauseCurrentStory() {
        storiesProgressView?.pause()
    }
}
