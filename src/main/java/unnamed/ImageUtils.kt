/*
 * Holds stateless view helpers for the news screens: Glide loads into image views, a timed pager
 * scroll built on fake dragging, action bar icons, system bar flags, the read colour of titles, a
 * row's comment counters and in-app handling of text links. Several methods are second names
 * forwarding to one implementation (bindTitle and applyReadState to applyTitleStyle,
 * setCommentsInfo and bindCounters to setupComments, setPhotoListener to setupLinks), so a change
 * belongs in the target method.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ru.fenroria.news.lib.news.R

/**
 * View helpers of the news screens: images, the action bar's icons, system bars, the read mark and the counters of
 * a news row, and links inside texts.
 */
object ImageUtils {

    /**
     * The placeholder colour fills the view until the image arrives.
     */
    fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).placeholder(R.color.background_middle).into(imageView)
    }

    /** Loads the image and calls [onReady] once it is shown or has failed, so a waiting transition can go on. */
    fun bindWithAnimation(imageView: ImageView, url: String, onReady: () -> Unit) {
        // dontAnimate shows the image without a crossfade; both listener methods return false, so
        // Glide still delivers the result to the view itself after onReady runs.
        Glide.with(imageView).load(url).dontAnimate().listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirst: Boolean): Boolean {
                onReady()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                                         isFirst: Boolean): Boolean {
                onReady()
                return false
            }
        }).into(imageView)
    }

    fun buildResizeUrl(imageSize: ImageSize): String = DateUtils.buildResizeUrl(imageSize)

    /** Scrolls the pager to [position] over [duration] ms (ViewPager2's own smooth scroll has a fixed speed). */
    fun setCurrentItemSmooth(pager: ViewPager2, position: Int, duration: Long) {
        // Pixels to drag: from page 1 to page 3 on a 1080 px wide pager it is 2 * 1080 = 2160, and
        // it is negative when going back.
        val distance = (position - pager.currentItem) * pager.width
        // Zero distance, or a pager that refuses to start a fake drag, falls back to the built-in
        // smooth scroll.
        if (distance == 0 || !pager.beginFakeDrag()) {
            pager.setCurrentItem(position, true)
            return
        }
        // The animator reports the total dragged so far while fakeDragBy takes a step, so each
        // update drags by the difference from the last value; the step is negated so that a
        // positive distance moves toward later pages.
        var dragged = 0
        ValueAnimator.ofInt(0, distance).apply {
            this.duration = duration
            addUpdateListener {
                val value = it.animatedValue as Int
                pager.fakeDragBy(-(value - dragged).toFloat())
                dragged = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The drag may already have ended, so it is ended only while still running,
                    // letting the pager settle on a page.
                    if (pager.isFakeDragging) pager.endFakeDrag()
                }
            })
        }.start()
    }

    fun setHomeIcon(actionBar: ActionBar) = actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

    /**
     * Besides the back arrow, a zero elevation removes the action bar's shadow.
     */
    fun applyActionBarStyle(actionBar: ActionBar) {
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        actionBar.elevation = 0f
    }

    fun setAppLogo(actionBar: ActionBar) {
        actionBar.setDisplayUseLogoEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setLogo(R.drawable.app_small_logo_light)
    }

    /**
     * A null item is skipped; otherwise the filled icon marks a favourite and the outlined one the
     * rest.
     */
    fun setFavoriteIcon(isFavorite: Boolean, menuItem: MenuItem?) {
        menuItem?.setIcon(if (isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border)
    }

    /**
     * Only the night bits of uiMode count, so an undefined night mode reads as light.
     */
    fun isDarkTheme(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @Suppress("DEPRECATION")
    fun hideSystemUi(activity: Activity) {
        // The LAYOUT flags keep the content laid out under the bars, and IMMERSIVE keeps the bars
        // hidden until the user swipes from the edge.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    @Suppress("DEPRECATION")
    fun showSystemUi(activity: Activity) {
        // Keeps the same LAYOUT flags as hideSystemUi, so the content does not move when the bars
        // come back over it.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    @Suppress("DEPRECATION")
    fun toggleSystemUi(activity: Activity) {
        // The FULLSCREEN flag set by hideSystemUi tells whether the bars are hidden now.
        if (activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) {
            showSystemUi(activity)
        } else {
            hideSystemUi(activity)
        }
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** A card of a horizontal row takes four fifths of the screen, so the next one peeks in. */
    fun getCardWidth(context: Context): Int = getScreenWidth(context) * 4 / 5

    /** A read news (visited at some time) takes [readColor], an unread one [textColor]. */
    fun applyTitleStyle(title: TextView, newsData: NewsDetails, textColor: Int, readColor: Int) {
        // A timestamp of 0 or less means never visited.
        title.setTextColor(if (newsData.lastVisitedTimeStamp > 0) readColor else textColor)
    }

    fun bindTitle(title: TextView, newsData: NewsDetails, textColor: Int, readColor: Int) =
        applyTitleStyle(title, newsData, textColor, readColor)

    fun applyReadState(title: TextView, newsData: NewsDetails, textColor: Int, readColor: Int) =
        applyTitleStyle(title, newsData, textColor, readColor)

    /**
     * The comments counter of a row: the count and its icon when there are comments; else the "discuss" label where
     * comments are allowed; else nothing.
     */
    fun setupComments(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context,
                      discussView: TextView, isCommentsAllowed: Boolean = true) {
        // Example: 5 comments show "5" and the icon and hide the discuss label; 0 comments with
        // comments allowed show the label and the icon; 0 with comments not allowed hide all
        // three.
        val hasComments = commentsCount > 0
        comments.text = if (hasComments) commentsCount.toString() else ""
        comments.visibility = if (hasComments) View.VISIBLE else View.GONE
        discussView.visibility = if (!hasComments && isCommentsAllowed) View.VISIBLE else View.GONE
        commentsIcon.visibility = if (hasComments || isCommentsAllowed) View.VISIBLE else View.GONE
    }

    fun setCommentsInfo(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context,
                        discussView: TextView, isCommentsAllowed: Boolean = true) =
        setupComments(comments, commentsIcon, commentsCount, context, discussView, isCommentsAllowed)

    fun bindCounters(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context,
                     discussView: TextView, isCommentsAllowed: Boolean = true) =
        setupComments(comments, commentsIcon, commentsCount, context, discussView, isCommentsAllowed)

    /** The count and its icon, both hidden when there are no comments. */
    fun setCommentsCount(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context) {
        val hasComments = commentsCount > 0
        // The text is set even for zero, but then the view is hidden.
        comments.text = commentsCount.toString()
        comments.visibility = if (hasComments) View.VISIBLE else View.GONE
        commentsIcon.visibility = if (hasComments) View.VISIBLE else View.GONE
    }

    /** The links of the text (as set, with its spans) go to the listener, which opens them inside the app. */
    fun setupLinks(textView: TextView, listener: PhotoListener) {
        // Copied into a SpannableString so the spans can be swapped while the text's other styling
        // stays.
        val text = SpannableString(textView.text)
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // Each URLSpan is removed and a ClickableSpan put over the same range, so a tap
            // reaches the listener instead of the URLSpan's own handling.
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onNewsLinkClicked(span.url)
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        // LinkMovementMethod makes the clickable spans respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setPhotoListener(textView: TextView, listener: PhotoListener) = setupLinks(textView, listener)
}
