package ru.fenroria.news.lib.core.ui.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.min

/**
 * A frame whose content can be dragged up or down with the finger; it follows the finger less
 * and less the further it goes. Let go past the dismiss distance, the drag dismisses; let go
 * before, the content springs back. Vertical drags are taken only where no view under the finger
 * can scroll that way. Each move and the dismissal are reported to the listeners.
 */
class ElasticDragDismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Fades the activity's window background as the content is dragged away, and finishes the
     * activity when the drag dismisses.
     */
    open class UiFader(private val activity: Activity) {

        /**
         * @param elasticOffset how far towards dismissal, 0 to 1
         * @param elasticOffsetPixels how far the content moved
         * @param rawOffset how far the finger moved, in dismiss distances
         * @param rawOffsetPixels how far the finger moved
         */
        open fun onDrag(elasticOffset: Float, elasticOffsetPixels: Float, rawOffset: Float, rawOffsetPixels: Float) {
            activity.window?.decorView?.background?.mutate()?.alpha = ((1f - elasticOffset) * 255).toInt()
        }

        open fun onDragDismissed() {
            activity.finishAfterTransition()
        }
    }

    private val dismissDistance = DISMISS_DISTANCE_DP * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val listeners = mutableListOf<UiFader>()

    private var downX = 0f
    private var downY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var dragStartRawY = 0f
    private var dragging = false
    private var rawDrag = 0f
    private var springBack: ValueAnimator? = null

    fun addListener(listener: UiFader) {
        listeners.add(listener)
    }

    fun removeListener(listener: UiFader) {
        listeners.remove(listener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(ev)
            MotionEvent.ACTION_MOVE -> startDragIfVertical(ev)
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // No child took the touch, so the whole gesture comes here.
            MotionEvent.ACTION_DOWN -> onDown(event)
            MotionEvent.ACTION_MOVE -> {
                startDragIfVertical(event)
                // Raw coordinates: the frame itself moves under the finger.
                if (dragging) dragTo(event.rawY - dragStartRawY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(rawDrag) >= dismissDistance) {
                    listeners.toList().forEach { it.onDragDismissed() }
                } else {
                    springBackFrom(rawDrag)
                }
            }
        }
        return true
    }

    private fun onDown(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        downRawX = ev.rawX
        downRawY = ev.rawY
        dragging = false
    }

    private fun startDragIfVertical(ev: MotionEvent) {
        if (dragging) return
        val dx = ev.rawX - downRawX
        val dy = ev.rawY - downRawY
        // A finger moving down would scroll content up (direction -1), and so on.
        if (abs(dy) > touchSlop && abs(dy) > abs(dx) && !canScrollAt(this, downX, downY, if (dy > 0) -1 else 1)) {
            dragging = true
            springBack?.cancel()
            // The drag goes on from where the content is, without a jump.
            dragStartRawY = ev.rawY - rawDrag
        }
    }

    private fun dragTo(raw: Float) {
        rawDrag = raw
        // Elastic: the content covers less ground than the finger, ever less the further it goes.
        val fraction = abs(raw) / dismissDistance
        val elasticPixels = log10(1f + fraction) * dismissDistance * ELASTICITY
        val moved = if (raw < 0) -elasticPixels else elasticPixels
        translationY = moved

        val elasticOffset = min(1f, fraction)
        listeners.toList().forEach { it.onDrag(elasticOffset, moved, raw / dismissDistance, raw) }
    }

    private fun springBackFrom(raw: Float) {
        springBack?.cancel()
        springBack = ValueAnimator.ofFloat(raw, 0f).apply {
            duration = SPRING_BACK_MS
            addUpdateListener { dragTo(it.animatedValue as Float) }
            start()
        }
    }

    private fun canScrollAt(view: View, x: Float, y: Float, direction: Int): Boolean {
        if (view !== this && view.canScrollVertically(direction)) return true
        if (view !is ViewGroup) return false
        for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val childX = x + view.scrollX - child.left - child.translationX
            val childY = y + view.scrollY - child.top - child.translationY
            if (childX >= 0 && childY >= 0 && childX < child.width && childY < child.height &&
                canScrollAt(child, childX, childY, direction)
            ) return true
        }
        return false
    }

    private companion object {
        const val DISMISS_DISTANCE_DP = 112f
        const val ELASTICITY = 0.8f
        const val SPRING_BACK_MS = 200L
    }
}
