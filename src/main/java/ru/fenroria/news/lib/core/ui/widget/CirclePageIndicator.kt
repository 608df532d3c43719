/*
 * Draws the page dots for one ViewPager at a time. setViewPager moves the page listener and the
 * data observer from the old pager and adapter to the new one. The listener keeps current up to
 * date, and the observer re-measures when pages change. The dot count is read from the pager's
 * adapter on each measure and draw, so measure and draw always agree on it.
 */
package ru.fenroria.news.lib.core.ui.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ru.fenroria.news.lib.core.R

/**
 * A row of dots, one per page of the bound ViewPager; the current page's dot is filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Radius is 3dp and the space between neighbouring dots is 6dp, both turned into pixels by
     * density.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 6 * resources.displayMetrics.density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.accent)
    }
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.accent)
        // Same colour as the selected dot, at 80 of 255 opacity.
        alpha = 80
    }

    private var pager: ViewPager? = null
    private var observedAdapter: PagerAdapter? = null
    /**
     * Index of the filled dot; if it is not below count, no dot is filled.
     */
    private var current = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            // The number of dots sets the width, so layout is redone, not just drawing.
            requestLayout()
            invalidate()
        }
    }

    /** Binds to viewPager and its current adapter; binding again picks up a new adapter. */
    fun setViewPager(viewPager: ViewPager) {
        // Unhooked first, so a previous pager or adapter no longer moves these dots.
        pager?.removeOnPageChangeListener(pageListener)
        observedAdapter?.unregisterDataSetObserver(adapterObserver)

        pager = viewPager
        observedAdapter = viewPager.adapter
        observedAdapter?.registerDataSetObserver(adapterObserver)
        viewPager.addOnPageChangeListener(pageListener)
        current = viewPager.currentItem

        requestLayout()
        invalidate()
    }

    private val count: Int
        get() = pager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = count
        val width = paddingLeft + paddingRight +
                (if (dots > 0) (dots * 2 * radius + (dots - 1) * gap).toInt() + 1 else 0)
        val height = paddingTop + paddingBottom + (2 * radius).toInt() + 1
        // resolveSize keeps to an exact or at-most size set by the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dots = count
        if (dots == 0) return

        // The row is centred in the space between the paddings.
        val rowWidth = dots * 2 * radius + (dots - 1) * gap
        // When the view is narrower than the row, left falls below paddingLeft and the row
        // overflows both sides equally.
        val left = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f

        for (i in 0 until dots) {
            // With the numbers above, dot 2 is centred at left + 6 + 2 * 24 = left + 54.
            val cx = left + radius + i * (2 * radius + gap)
            canvas.drawCircle(cx, cy, radius, if (i == current) selectedPaint else pagePaint)
        }
    }
}
