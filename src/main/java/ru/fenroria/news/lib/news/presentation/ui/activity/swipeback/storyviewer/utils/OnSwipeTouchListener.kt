/*
 * Routes each touch through onTouchView into one GestureDetector, whose callbacks call the open
 * hooks. touchedView carries the last touched view over to the tap callback.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A touch listener that tells taps, long presses and vertical swipes apart. Subclasses override the gestures they
 * care for; onTouchView sees every event first.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    /**
     * This is the last view passed to onTouchView. It is null before the first event, and a tap
     * then calls no onClick.
     */
    private var touchedView: View? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true for the down event keeps the later events of the gesture coming to this
        // listener.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            touchedView?.let { onClick(it) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            onLongClick()
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Without the start event there is no distance to measure, so the fling is not a
            // swipe.
            val start = e1 ?: return false
            val dy = e2.y - start.y
            val dx = e2.x - start.x
            // A swipe needs mostly vertical travel, at least 100 px and at least 100 px/s. For
            // example, dx=30, dy=-150, velocityY=-800 calls onSwipeTop, while dx=200, dy=150 is
            // rejected as horizontal.
            if (abs(dy) <= abs(dx) || abs(dy) < SWIPE_DISTANCE || abs(velocityY) < SWIPE_VELOCITY) return false
            if (dy > 0) onSwipeBottom() else onSwipeTop()
            return true
        }
    })

    open fun onClick(view: View) {}

    open fun onLongClick() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    /** Feeds the gesture detector; true when it used the event. */
    open fun onTouchView(view: View, event: MotionEvent): Boolean {
        touchedView = view
        return gestureDetector.onTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = onTouchView(view, event)

    companion object {
        private const val SWIPE_DISTANCE = 100
        private const val SWIPE_VELOCITY = 100
    }
}
