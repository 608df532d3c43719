/*
 * Replaces the choice and placement of the snap target with edge-based ones, keeping the rest of
 * LinearSnapHelper. findSnapView chooses the item nearest the chosen edge, or null at the far end
 * of the list. calculateDistanceToFinalSnap then gives how far that item sits from the edge inside
 * the padding. Both go through helper, which keeps one OrientationHelper per axis for the current
 * layout manager.
 */
package ru.fenroria.news.lib.core.ui.snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a list's items to its start edge (Gravity.START) or its end edge (Gravity.END) instead
 * of its centre. At the far end of the list nothing snaps, so the edge item stays fully shown.
 */
class RecyclerViewSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    /**
     * Reused while they belong to the same layout manager; see helper.
     */
    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    /**
     * Any other gravity, END, RIGHT or BOTTOM included, snaps to the end edge.
     */
    private val snapToStart: Boolean
        get() = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP

    /**
     * out[0] is the x distance and out[1] the y distance; an axis that cannot scroll stays 0.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) out[0] = distance(targetView, helper(layoutManager))
        if (layoutManager.canScrollVertically()) out[1] = distance(targetView, helper(layoutManager))
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = helper(layoutManager)

        if (snapToStart) {
            // With the last item fully shown, snapping to start would pull it partly out again.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
            val first = layoutManager.findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return null
            val view = layoutManager.findViewByPosition(first) ?: return null
            // An item more than half scrolled out gives way to the next one.
            val shown = helper.getDecoratedEnd(view) - helper.startAfterPadding
            // Example: a 100px item whose decorated end is 40px past the start padding shows 40 <
            // 50, so the next item is the target; null if that one isn't laid out.
            return if (shown >= helper.getDecoratedMeasurement(view) / 2) view else layoutManager.findViewByPosition(first + 1)
        } else {
            // Mirror of the start case: the first item fully shown means no snap.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return null
            val last = layoutManager.findLastVisibleItemPosition()
            if (last == RecyclerView.NO_POSITION) return null
            val view = layoutManager.findViewByPosition(last) ?: return null
            val shown = helper.endAfterPadding - helper.getDecoratedStart(view)
            return if (shown >= helper.getDecoratedMeasurement(view) / 2) view else layoutManager.findViewByPosition(last - 1)
        }
    }

    /**
     * Positive means the item lies past the edge: a start at 30 with 16px padding gives a 14px
     * scroll forward.
     */
    private fun distance(view: View, helper: OrientationHelper): Int =
        if (snapToStart) helper.getDecoratedStart(view) - helper.startAfterPadding
        else helper.getDecoratedEnd(view) - helper.endAfterPadding

    /**
     * Identity check: a new layout manager gets a new helper.
     */
    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) {
            horizontalHelper?.takeIf { it.layoutManager === layoutManager }
                ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
        } else {
            verticalHelper?.takeIf { it.layoutManager === layoutManager }
                ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
        }
}
