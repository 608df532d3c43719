/*
 * Draws one story bubble in the stories strip: a circle-cropped image and a title, with the border
 * and title color chosen by whether the story was viewed. Touches are handled by hand instead of
 * through a click listener. Pressing shrinks the bubble to 0.8 scale, and releasing or cancelling
 * grows it back. A release within 200 ms of the press opens the story through
 * NewsClickListener.onStoriesClicked. The image gets a transition name built from the story id,
 * and the same string is passed with the click together with the image view.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Calendar
import ru.fenroria.news.lib.news.R
import unnamed.NewsClickListener
import unnamed.StoriesItem
import unnamed.inflate
import unnamed.text

class StoriesLisDelegate(
    private val onSectionClickListener: NewsClickListener,
) :
    AdapterDelegate<List<Any>?>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is StoriesItem
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as StoriesItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.stories_item)
        return ViewHolder(inflatedView, onSectionClickListener)
    }

    class ViewHolder(
        view: View,
        val onSectionClickListener: NewsClickListener
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Drawables and colors are resolved once per holder. A viewed story gets the grey border
         * and text_color, and an unviewed one gets the blue border and colorAccent.
         */
        private val borderNotViewed =
            ContextCompat.getDrawable(itemView.context, R.drawable.border_stories_blue)
        private val borderViewed =
            ContextCompat.getDrawable(itemView.context, R.drawable.border_stories_grey)
        private val colorViewed = ContextCompat.getColor(itemView.context, R.color.colorAccent)
        private val colorNoViewed = ContextCompat.getColor(itemView.context, R.color.text_color)
        /**
         * These views are looked up as nullable, and most uses below go through ?. so a missing
         * view is skipped.
         */
        private val imageSmall: ImageView? = itemView.findViewById(R.id.imageSmall)
        private val imageStories: ImageView? = itemView.findViewById(R.id.imageStories)
        private val textViewTitle: TextView? = itemView.findViewById(R.id.textViewTitle)

        var frameImage: FrameLayout? = itemView.findViewById(R.id.frameImage)

        /**
         * Animates from the current scale to 1.0 over 700 ms, so a release in the middle of the
         * shrink reverses from wherever the scale has reached.
         */
        private fun bigAnimation() {
            val scaleXBig = ObjectAnimator.ofFloat(this.itemView, "scaleX", 1.0f)
            val scaleYBig = ObjectAnimator.ofFloat(this.itemView, "scaleY", 1.0f)
            scaleXBig.duration = 700
            scaleYBig.duration = 700
            val scaleBigAnimation = AnimatorSet()
            scaleBigAnimation.play(scaleXBig).with(scaleYBig)
            scaleBigAnimation.start()
        }

        private fun smallAnimation() {
            val scaleXSmall = ObjectAnimator.ofFloat(this.itemView, "scaleX", 0.8f)
            val scaleYSmall = ObjectAnimator.ofFloat(this.itemView, "scaleY", 0.8f)
            scaleXSmall.duration = 700
            scaleYSmall.duration = 700
            val scaleSmallAnimation = AnimatorSet()
            scaleSmallAnimation.play(scaleXSmall).with(scaleYSmall)
            scaleSmallAnimation.start()
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(storiesItem: StoriesItem) {

            textViewTitle?.text = storiesItem.text
            // Note that viewed stories take colorNoViewed (text_color) here, and unviewed stories
            // take colorViewed (colorAccent).
            textViewTitle?.setTextColor(if (storiesItem.isViewed) colorNoViewed else colorViewed)

            imageStories?.let {
                Glide.with(itemView.context).load(storiesItem.imageUrl).circleCrop().into(it)
            }

            imageStories?.transitionName = "image_${storiesItem.id}"

            frameImage?.background = if (storiesItem.isViewed) borderViewed else borderNotViewed

            // Each bind installs a new listener that replaces the previous one, so the storiesItem
            // it captures is always the current one. pressTime lives inside this listener.
            itemView.setOnTouchListener(object : View.OnTouchListener {
                private var pressTime: Long = 0
                private val clickThreshold = 200
                // Returning true for every event consumes the whole gesture, so the view receives
                // ACTION_UP. ACTION_MOVE is not handled, so the bubble stays shrunk while the
                // finger moves, until UP or CANCEL.
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            pressTime = Calendar.getInstance().timeInMillis
                            smallAnimation()
                        }
                        MotionEvent.ACTION_UP -> {
                            bigAnimation()
                            val releaseTime: Long = Calendar.getInstance().timeInMillis
                            val clickDuration: Long = releaseTime - pressTime
                            // Example: a press at 1000 ms and a release at 1150 ms gives 150 <
                            // 200, which counts as a click. A release at 1250 ms only grows the
                            // bubble back.
                            if (clickDuration < clickThreshold) {
                                onSectionClickListener.onStoriesClicked(
                                    absoluteAdapterPosition,
                                    imageStories!!,
                                    storiesItem.imageUrl,
                                    "image_${storiesItem.id}"
                                )
                            }
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            bigAnimation()
                        }
                    }
                    return true
                }
            })
        }
    }
}
