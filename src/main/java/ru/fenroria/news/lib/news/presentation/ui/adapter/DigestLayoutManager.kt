/*
 * Lays out a RecyclerView in two zones: adapter positions below leftColumnCount form a left column
 * one third of the width wide, and every later position flows down the main area. Depending on its
 * LayoutParams.layoutType, a main item spans the full width or sits in the right two thirds,
 * either alone or as half of a side-by-side pair. Layout passes and nonzero scrolls call fill,
 * which reads the anchor views still attached, scraps every child, then rebuilds upward with
 * fillUp only when scrolling up and always downward with fillDown. The left column is placed
 * beside the right-area items, and its last item is stretched to end level with them.
 * firstVisiblePosition, leftColumnFirstPosition, leftTop, mainTop and lastLeftItemHeight carry
 * that anchor state from one pass to the next.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import unnamed.Direction
import unnamed.DigestLayoutType

class DigestLayoutManager : RecyclerView.LayoutManager() {

    // Reads back the current first visible position, the stored value is only written
    var precalculatedFirstVisiblePosition = 0
        get() = firstVisiblePosition
    // Reads back the current first visible position of the left column, the stored value is only written
    var precalculatedLeftColumnFirstVisiblePosition = 0
        get() = leftColumnFirstPosition
    /**
     * Top edge, minus top margin, of the first left-column view found by the last fill.
     * Int.MAX_VALUE means no left column is anchored, and fillDown resets it to that when a pass
     * places no right-area item.
     */
    var leftTop = Int.MAX_VALUE
    /**
     * Top edge, minus top margin, of the first main view found by the last fill. fill falls back
     * to it when no main view is attached, and treats 0 as unset.
     */
    var mainTop = 0


    private var parentLeft = 0
    private var parentTop = 0
    private var parentRight = 0
    private var parentBottom = 0
    /**
     * Right edge of the left column and left edge of the right area: a third of parentRight, e.g.
     * 300 for a 900 px list with no right padding.
     */
    private var center = 0

    /**
     * Count of leading adapter positions that belong to the left column; every position from this
     * value on goes to the main area.
     */
    var leftColumnCount = 0

    /**
     * The initializer runs while leftColumnCount is still 0, so this starts at 0. onItemsChanged
     * and a fill with no children raise it to at least leftColumnCount.
     */
    private var firstVisiblePosition = leftColumnCount
    private var leftColumnFirstPosition = 0
    /**
     * Exact height, before decoration insets and margins are subtracted, given to the last
     * left-column item. fillDown only ever raises it through max, and fillUp reuses it as is.
     */
    private var lastLeftItemHeight = 0

    override fun canScrollVertically() = true

    /**
     * Returning false for foreign params makes RecyclerView regenerate them through
     * generateLayoutParams, which keeps the casts to LayoutParams in this class valid.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean = lp is LayoutParams
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
        LayoutParams(c, attrs)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        LayoutParams(lp)

    /**
     * Dropping every child sends the next fill down its childCount == 0 path, so the anchors are
     * re-derived.
     */
    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        removeAllViews()
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        removeAllViews()

        // Both getters return the live fields, so these lines only clamp the current anchors. With
        // leftColumnCount 4, a firstVisiblePosition of 2 becomes 4 and one of 9 stays 9. A left
        // anchor at or past leftColumnCount restarts at 0.
        firstVisiblePosition = if (precalculatedFirstVisiblePosition != 0 && precalculatedFirstVisiblePosition > leftColumnCount) precalculatedFirstVisiblePosition else leftColumnCount
        leftColumnFirstPosition = if (precalculatedLeftColumnFirstVisiblePosition < leftColumnCount) precalculatedLeftColumnFirstVisiblePosition else 0
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // With no items, every view is scrapped so nothing stale stays on screen.
            if (itemCount == 0) {
                detachAndScrapAttachedViews(recycler)
                return
            }
            // A pre-layout pass with nothing attached has no anchors to animate from, so it is
            // skipped.
            if (childCount == 0 && state.isPreLayout) {
                return
            }
            fill(Direction.NONE, recycler, state)
        } catch (e: Exception) {
            Log.e("DigestLayoutManager", "Layout failed", e)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // The delta is clamped first, so the shift and the returned value never scroll past the
        // first or last item. The returned value tells RecyclerView how much of dy was consumed.
        val scrolled = scrollViewsByDelta(dy)
        // Children move before refilling because fill finds its new anchors from the shifted view
        // positions.
        offsetChildrenVertical(-scrolled)
        when {
            scrolled < 0 -> {
                fill(Direction.UP, recycler, state)
            }
            scrolled > 0 -> {
                fill(Direction.DOWN, recycler, state)
            }
        }

        return scrolled
    }

    /**
     * Rebuilds every child around the topmost attached left and main views, re-reading
     * padding-based bounds each time in case the size changed.
     */
    private fun fill(direction: Direction, recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        parentLeft = paddingLeft
        parentBottom = height - paddingBottom
        parentRight = width - paddingRight
        parentTop = paddingTop
        center = parentRight/3

        // 0 and Int.MAX_VALUE act as 'no anchor yet' for the two columns, matching the sentinels
        // of mainTop and leftTop.
        var mainTopY = 0
        var leftTopY = Int.MAX_VALUE

        val firstLeft = findFirstLeftView()
        val firstMain = findFirstView()

        // Children are cleared by removeAllViews on adapter or item changes, or absent before the
        // first layout. In those cases the anchors come from the precalculated getters, and the
        // main flow starts at the top padding unless mainTop holds an earlier value.
        if (childCount == 0) { //first or empty layout
            firstVisiblePosition = if (precalculatedFirstVisiblePosition != 0 && precalculatedFirstVisiblePosition > leftColumnCount) precalculatedFirstVisiblePosition else leftColumnCount
            leftColumnFirstPosition = if (precalculatedLeftColumnFirstVisiblePosition < leftColumnCount) precalculatedLeftColumnFirstVisiblePosition else 0
            mainTopY = paddingTop
        }

        // An attached left view becomes the anchor and is cached in leftTop. Otherwise the cached
        // leftTop is used, so the left column keeps its place while none of its views is attached.
        firstLeft?.let {
            val lp = it.layoutParams as LayoutParams
            leftTopY = getDecoratedTop(it) - lp.topMargin
            leftTop = leftTopY
            leftColumnFirstPosition = lp.viewAdapterPosition
        } ?: run {
            if (leftTop != Int.MAX_VALUE) {
                leftTopY = leftTop
            }
        }

        // Same anchoring for the main flow, with mainTop as the fallback when no main view is
        // attached.
        firstMain?.let {
            val lp = it.layoutParams as LayoutParams
            mainTopY = getDecoratedTop(it) - lp.topMargin
            mainTop = mainTopY
            firstVisiblePosition = lp.viewAdapterPosition
        } ?: run {
            if (mainTop != 0) {
                mainTopY = mainTop
            }
        }

        // All children are scrapped before rebuilding, so each pass re-adds views from the
        // recycler. The anchors must be read before this line.
        detachAndScrapAttachedViews(recycler)
        // Only an upward scroll needs items above the anchor. fillDown then always rebuilds from
        // firstVisiblePosition downward.
        if (direction == Direction.UP) {
            fillUp(recycler, mainTopY, leftTopY)
        }

        fillDown(recycler, state, mainTopY, leftTopY)
    }
    /**
     * Walks backward from firstVisiblePosition - 1, stacking main items bottom-up above mainTopY
     * with addView at index 0. It then stacks the left column upward from leftTopY.
     */
    private fun fillUp(recycler: RecyclerView.Recycler, mainTopY: Int, leftTopY: Int) {
        var mainTopY = mainTopY
        var leftTopY = leftTopY

        var leftColumnCompleted = false
        // bottom margin of the right item the left column is aligned to
        var leftColumnBottomMargin = 0
        var i = 1
        // Stops at the first main position or once the stack reaches the top bound.
        while (firstVisiblePosition - i >= leftColumnCount && mainTopY > parentTop) {
            val view = recycler.getViewForPosition(firstVisiblePosition - i)
            val lp = view.layoutParams as LayoutParams

            when (lp.layoutType) {
                // These types are skipped: a RIGHT_LEFT is placed as the partner of the
                // RIGHT_RIGHT met just before it, and LEFT never occurs in the main range.
                DigestLayoutType.LEFT, DigestLayoutType.RIGHT_LEFT -> { }
                DigestLayoutType.RIGHT_CENTRAL -> {
                    // The first right-area item met with no left anchor sets one at its bottom
                    // edge. leftColumnCompleted then makes the left pass start at
                    // leftColumnFirstPosition itself.
                    if (leftTopY == Int.MAX_VALUE) {
                        leftColumnBottomMargin = lp.bottomMargin
                        leftTopY = mainTopY
                        leftColumnCompleted = true
                    }
                    addView(view, 0)
                    // Measured at exactly the right two thirds; the height is left to the child.
                    measureChildWithMarginsAndSpec(view, getSpec(width*2/3, View.MeasureSpec.EXACTLY), getSpec())
                    mainTopY = mainTopY - lp.topMargin - getDecoratedMeasuredHeight(view) - lp.bottomMargin
                    layoutDecorated(view,
                            /*left*/ center + lp.leftMargin,
                            /*top*/ mainTopY + lp.topMargin,
                            /*right*/ parentRight - lp.rightMargin,
                            /*bottom*/ mainTopY + lp.topMargin + getDecoratedMeasuredHeight(view)
                    )
                }
                DigestLayoutType.RIGHT_RIGHT -> {
                    if (leftTopY == Int.MAX_VALUE) {
                        leftColumnBottomMargin = lp.bottomMargin
                        leftTopY = mainTopY
                        leftColumnCompleted = true
                    }
                    // Each half gets a third of the width minus half this item's right margin,
                    // e.g. 900 px and 20 px give 290; this item's spec adds the margin back to
                    // 310.
                    val width = width/3 - lp.rightMargin /2
                    addView(view, 0)
                    measureChildWithMarginsAndSpec(view, getSpec(width + lp.rightMargin, View.MeasureSpec.EXACTLY), getSpec())
                    val viewTopY = mainTopY - lp.topMargin - getDecoratedMeasuredHeight(view) - lp.bottomMargin


                    // The RIGHT_LEFT partner sits one position earlier and takes the left half of
                    // the pair.
                    val secondView = recycler.getViewForPosition(firstVisiblePosition - i - 1)

                    addView(secondView, 0)
                    measureChildWithMarginsAndSpec(secondView, getSpec(width, View.MeasureSpec.EXACTLY), getSpec())
                    val secondLp = secondView.layoutParams as LayoutParams
                    // The pair shares the higher of the two tops, so the taller item sets the row
                    // height and both end at mainTopY less their bottom margins.
                    val thatMainTopY = min(viewTopY, mainTopY - secondLp.topMargin - getDecoratedMeasuredHeight(secondView) - secondLp.bottomMargin)

                    layoutDecorated(view,
                            /*left*/ center + width + lp.leftMargin,
                            /*top*/ thatMainTopY + lp.topMargin,
                            /*right*/ parentRight - lp.rightMargin,
                            /*bottom*/ mainTopY - lp.bottomMargin
                    )

                    layoutDecorated(secondView,
                            /*left*/ center + secondLp.leftMargin,
                            /*top*/ thatMainTopY + secondLp.topMargin,
                            /*right*/ center + width - secondLp.rightMargin,
                            /*bottom*/ mainTopY - secondLp.bottomMargin
                    )

                    mainTopY = thatMainTopY
                    // Skips the partner position in addition to the shared i++ below.
                    i++
                }
                else -> {
                    addView(view, 0)

                    // A MATCH_PARENT item is given the full padded height exactly; other items
                    // pick their own height.
                    measureChildWithMarginsAndSpec(view, getSpec(width, View.MeasureSpec.EXACTLY), if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) getSpec(parentBottom - parentTop, View.MeasureSpec.EXACTLY) else getSpec())
                    mainTopY = mainTopY - lp.topMargin - getDecoratedMeasuredHeight(view) - lp.bottomMargin
                    layoutDecorated(view,
                            /*left*/ parentLeft + lp.leftMargin,
                            /*top*/ mainTopY + lp.topMargin,
                            /*right*/ parentRight - lp.rightMargin,
                            /*bottom*/ mainTopY + lp.topMargin + getDecoratedMeasuredHeight(view)
                    )
                }
            }

            i++
        }

        // The left pass runs only when an anchor exists. Starting index 1 skips the attached
        // anchor view itself, whose top already is leftTopY.
        if (leftTopY != Int.MAX_VALUE) {
            var index = if (leftColumnCompleted) 0 else 1
            while (leftColumnFirstPosition - index >= 0 && leftTopY > parentTop) {
                val view = recycler.getViewForPosition(leftColumnFirstPosition - index)
                addView(view)
                val lp = view.layoutParams as RecyclerView.LayoutParams

                measureChildWithMarginsAndSpec(view, getSpec(width/3, View.MeasureSpec.EXACTLY), getSpec())
                val leftBottomY = leftTopY
                leftTopY = leftTopY - lp.topMargin - getDecoratedMeasuredHeight(view) - lp.bottomMargin

                // The last left item is re-measured to lastLeftItemHeight and bottom-aligned with
                // the right item that anchored the column, less that item's bottom margin.
                if (leftColumnFirstPosition - index >= leftColumnCount - 1) {
                    measureChildWithMarginsAndSpec(view, getSpec(width/3, View.MeasureSpec.EXACTLY), getSpec(lastLeftItemHeight, View.MeasureSpec.EXACTLY))
                    val lastLeftTopY = leftBottomY - lp.topMargin - getDecoratedMeasuredHeight(view) - lp.bottomMargin
                    layoutDecorated(view, parentLeft + lp.leftMargin, lastLeftTopY + lp.topMargin, center - lp.rightMargin, leftBottomY - leftColumnBottomMargin)
                    leftTopY = lastLeftTopY
                } else {
                    layoutDecorated(view, parentLeft + lp.leftMargin, leftTopY + lp.topMargin, center - lp.rightMargin, leftTopY + lp.topMargin + getDecoratedMeasuredHeight(view))
                }

                index++
            }
        }
    }
    /**
     * Walks forward from firstVisiblePosition, placing main items top-down until the bottom bound
     * or the item count is reached. It then fills the left column beside the right-area items
     * placed.
     */
    fun fillDown(recycler: RecyclerView.Recycler, state: RecyclerView.State, mainTopY: Int, leftTopY: Int) {
        var mainTopY = mainTopY
        var leftColumnY = leftTopY

        // bottom edge and bottom margin of the last laid out right column item
        var rightColumnBottomY = Int.MAX_VALUE
        var rightBottomMargin = 0
        var i = 0
        // state.itemCount is used here, so during a pre-layout it counts the pre-layout items.
        while (firstVisiblePosition + i < state.itemCount && mainTopY < parentBottom) {
            val view = recycler.getViewForPosition(firstVisiblePosition + i)
            val lp = view.layoutParams as LayoutParams

            when (lp.layoutType) {
                // RIGHT_RIGHT is placed together with the RIGHT_LEFT before it, and LEFT never
                // occurs in the main range.
                DigestLayoutType.LEFT, DigestLayoutType.RIGHT_RIGHT -> { }
                DigestLayoutType.RIGHT_LEFT -> {
                    // The first right-area item of the pass starts the left column at its own top
                    // when no anchor came from fill.
                    if (leftColumnY == Int.MAX_VALUE) {
                        leftColumnY = mainTopY
                    }
                    // The next position is taken as this item's right-hand partner and is laid out
                    // beside it.
                    val nextView = recycler.getViewForPosition(firstVisiblePosition + i + 1)
                    val nextLp = nextView.layoutParams as LayoutParams

                    // E.g. width 900 and a partner right margin of 20 give 290 for this item and a
                    // 310 spec for the partner, so the pair meets at center + 290.
                    val rightRightViewWidth = (width/3) - nextLp.rightMargin/2

                    val rightColumnWidthSpec = makeMeasureSpec(
                            rightRightViewWidth + nextLp.rightMargin,
                            EXACTLY
                    )
                    // Both halves measure their own height; the row height is taken afterwards.
                    val height = makeMeasureSpec(0, UNSPECIFIED)

                    addView(view)
                    measureChildWithMarginsAndSpec(view,
                            makeMeasureSpec(rightRightViewWidth,
                                    EXACTLY),
                            height)
                    addView(nextView)
                    measureChildWithMarginsAndSpec(nextView, rightColumnWidthSpec, height)


                    val nextViewNewMainTopY = nextLp.topMargin + mainTopY + getDecoratedMeasuredHeight(nextView) + nextLp.bottomMargin
                    val currentNewMainTopY = lp.topMargin + mainTopY + getDecoratedMeasuredHeight(view) + lp.bottomMargin
                    // The row ends below the taller half, margins included, and both halves are
                    // stretched down to it.
                    val newMainTopY = max(currentNewMainTopY, nextViewNewMainTopY)

                    layoutDecorated(view,
                            /*left*/ center + lp.leftMargin,
                            /*top*/ mainTopY + lp.topMargin,
                            /*right*/ center + rightRightViewWidth - lp.rightMargin,
                            /*bottom*/ newMainTopY - lp.bottomMargin
                    )
                    layoutDecorated(nextView,
                            /*left*/ center + rightRightViewWidth + nextLp.leftMargin,
                            /*top*/ mainTopY + nextLp.topMargin,
                            /*right*/ parentRight - nextLp.rightMargin,
                            /*bottom*/ newMainTopY - nextLp.bottomMargin
                    )
                    // Recorded so the last left item can end level with this row's bottom margin.
                    rightBottomMargin = lp.bottomMargin
                    mainTopY = newMainTopY
                    rightColumnBottomY = mainTopY

                    // Skips the partner position in addition to the shared i++ below.
                    i++
                }
                DigestLayoutType.RIGHT_CENTRAL -> {
                    if (leftColumnY == Int.MAX_VALUE) {
                        leftColumnY = mainTopY
                    }
                    addView(view)
                    measureChildWithMarginsAndSpec(view, getSpec(width/3*2, View.MeasureSpec.EXACTLY), getSpec())
                    mainTopY = mainTopY + lp.topMargin + getDecoratedMeasuredHeight(view) + lp.bottomMargin
                    // rightColumnBottomY always holds the bottom of the latest right-area item, so
                    // full-width items never extend the left column.
                    rightColumnBottomY = mainTopY
                    layoutDecorated(view,
                            /*left*/ center + lp.leftMargin,
                            /*top*/ mainTopY - getDecoratedMeasuredHeight(view) - lp.bottomMargin,
                            /*right*/ parentRight - lp.rightMargin,
                            /*bottom*/ mainTopY - lp.bottomMargin
                    )
                    rightBottomMargin = lp.bottomMargin
                }
                else -> {
                    addView(view)
                    // A MATCH_PARENT item is given the full padded height exactly; other items
                    // pick their own height.
                    measureChildWithMarginsAndSpec(view, getSpec(width, View.MeasureSpec.EXACTLY), if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) getSpec(parentBottom - parentTop, View.MeasureSpec.EXACTLY) else getSpec())
                    mainTopY = mainTopY + lp.topMargin + getDecoratedMeasuredHeight(view) + lp.bottomMargin
                    layoutDecorated(view,
                            /*left*/ parentLeft + lp.leftMargin,
                            /*top*/ mainTopY - getDecoratedMeasuredHeight(view) - lp.bottomMargin,
                            /*right*/ parentRight - lp.rightMargin,
                            /*bottom*/ mainTopY - lp.bottomMargin
                    )
                }
            }

            i++
        }
        // With no right-area item placed in this pass, the left column has nothing to sit beside,
        // so its anchor and the cached leftTop are cleared.
        if (rightColumnBottomY == Int.MAX_VALUE) {
            leftTop = Int.MAX_VALUE
            leftColumnY = Int.MAX_VALUE
        }

        if (leftColumnY != Int.MAX_VALUE) {
            var index = 0
            // Left items are added only while they start above the last right-area bottom.
            while (leftColumnFirstPosition + index < leftColumnCount && leftColumnY < rightColumnBottomY) {
                val view = recycler.getViewForPosition(leftColumnFirstPosition + index)

                addView(view)
                val lp = view.layoutParams as RecyclerView.LayoutParams

                measureChildWithMarginsAndSpec(view, getSpec(width/3, View.MeasureSpec.EXACTLY), getSpec())
                val nextLeftColumnY = leftColumnY + lp.topMargin + getDecoratedMeasuredHeight(view) + lp.bottomMargin
                // The last left item is stretched to reach the right area's bottom. E.g. with
                // leftColumnY 800 and rightColumnBottomY 1200, lastLeftItemHeight becomes at least
                // 400, and the item ends at 1200 minus the recorded bottom margin.
                if (leftColumnFirstPosition + index >= leftColumnCount - 1) {
                    lastLeftItemHeight = if (rightColumnBottomY != Int.MAX_VALUE) max(rightColumnBottomY - leftColumnY, lastLeftItemHeight) else lastLeftItemHeight
                    measureChildWithMarginsAndSpec(view, getSpec(width/3, View.MeasureSpec.EXACTLY), getSpec(lastLeftItemHeight, View.MeasureSpec.EXACTLY))
                    layoutDecorated(view, parentLeft + lp.leftMargin, leftColumnY + lp.topMargin, center - lp.rightMargin, rightColumnBottomY - rightBottomMargin)
                } else {
                    layoutDecorated(view, parentLeft + lp.leftMargin, leftColumnY + lp.topMargin, center - lp.rightMargin, nextLeftColumnY - lp.bottomMargin)
                }

                index++
                leftColumnY = nextLeftColumnY
            }
        }
    }

    /**
     * Returns the attached left-column view with the smallest decorated bottom still above 0, i.e.
     * the highest one reaching below the top edge. Views without an adapter position (-1) are
     * ignored.
     */
    private fun findFirstLeftView() : View? {
        if (childCount == 0) return null

        var smallestTop = Int.MAX_VALUE
        var smallestTopViewIndex = -1
        for (i in 0 until childCount) {
            val currentView = getChildAt(i)
            val layoutParams = currentView?.layoutParams as LayoutParams

            if (layoutParams.viewAdapterPosition < leftColumnCount && layoutParams.viewAdapterPosition != -1) {
                val top = getDecoratedBottom(currentView)
                if (top > 0 && top < smallestTop) {
                    smallestTop = top
                    smallestTopViewIndex = i
                }
            }
        }
        return if (smallestTopViewIndex != -1) getChildAt(smallestTopViewIndex) else null
    }
    /**
     * Like findFirstLeftView for main views, but skipping RIGHT_RIGHT, so a pair is represented by
     * its RIGHT_LEFT half, the position fillDown resumes from.
     */
    private fun findFirstView() : View? {
        if (childCount == 0) return null

        var smallestTop = Int.MAX_VALUE
        var smallestTopViewIndex = -1
        for (i in 0 until childCount) {
            val currentView = getChildAt(i)
            val layoutParams = currentView?.layoutParams as LayoutParams

            if (layoutParams.viewAdapterPosition >= leftColumnCount && layoutParams.viewAdapterPosition != -1) {
                val top = getDecoratedBottom(currentView)
                if (top > 0 && top < smallestTop && layoutParams.layoutType != DigestLayoutType.RIGHT_RIGHT) {
                    smallestTop = top
                    smallestTopViewIndex = i
                }
            }
        }
        return if (smallestTopViewIndex != -1) getChildAt(smallestTopViewIndex) else null
    }

    /**
     * Returns the main view with the largest decorated top still above the list height. RIGHT_LEFT
     * is skipped so a pair is represented by its RIGHT_RIGHT half, whose higher position is the
     * one compared to itemCount - 1.
     */
    private fun findLastView() : View? {
        if (childCount == 0) return null
        var biggestTop = Int.MIN_VALUE
        var biggestTopViewIndex = -1
        for (i in 0 until childCount) {
            val currentView = getChildAt(i)
            val layoutParams = currentView?.layoutParams as LayoutParams

            if (layoutParams.viewAdapterPosition >= leftColumnCount && layoutParams.viewAdapterPosition != -1 && layoutParams.layoutType != DigestLayoutType.RIGHT_LEFT) {
                val top = getDecoratedTop(currentView)
                if (top < height && top > biggestTop) {
                    biggestTop = top
                    biggestTopViewIndex = i
                }
            }
        }
        return if (biggestTopViewIndex != -1) getChildAt(biggestTopViewIndex) else null
    }

    /**
     * Returns dy, clamped at either end of the content; 0 is returned when no anchor view is
     * found.
     */
    private fun scrollViewsByDelta(dy: Int): Int {
        if (childCount == 0 || dy == 0) return 0

        val firstChild = findFirstView() ?: return 0
        val firstLastChild = findLastView() ?: return 0
        val bottomMargin = (firstLastChild.layoutParams as LayoutParams).bottomMargin
        val topMargin = (firstChild.layoutParams as LayoutParams).topMargin
        var newDy = dy

        if (newDy < 0) {
            if (getPosition(firstChild) <= leftColumnCount) {
                // E.g. first item top at -50 with a 10 px top margin: a dy of -100 becomes -60,
                // which brings the margin edge to 0.
                newDy = max(getDecoratedTop(firstChild) - topMargin, newDy)
            }
        } else {
            if (getPosition(firstLastChild) >= (itemCount - 1)) {
                // E.g. last item bottom 1050, bottom margin 10, height 1000: a dy of 100 becomes
                // 60, so the margin edge stops at the bottom.
                newDy = min(getDecoratedBottom(firstLastChild) + bottomMargin - height, newDy)
            }
        }

        return newDy
    }

    /**
     * The first argument is the size and the second the mode. With both defaults the result is a
     * size 0 UNSPECIFIED spec, which leaves the height to the child.
     */
    private fun getSpec(spec: Int = View.MeasureSpec.UNSPECIFIED, type: Int = 0): Int = View.MeasureSpec.makeMeasureSpec(spec, type)

    /**
     * Measures the child with the given specs after taking out its item-decoration insets and
     * margins, so layoutDecorated can add them back around it.
     */
    private fun measureChildWithMarginsAndSpec(view: View, widthSpec: Int, heightSpec: Int) {
        val decoratorRect = Rect()
        calculateItemDecorationsForChild(view, decoratorRect)

        val lp = view.layoutParams as RecyclerView.LayoutParams

        view.measure(
                updateMeasureSpec(
                        widthSpec,
                        decoratorRect.left + lp.leftMargin,
                        decoratorRect.right + lp.rightMargin
                ),
                updateMeasureSpec(
                        heightSpec,
                        decoratorRect.top + lp.topMargin,
                        decoratorRect.bottom + lp.bottomMargin
                )
        )
    }

    /**
     * Shrinks a bounded spec by the given insets, e.g. EXACTLY 300 with 10 px each side becomes
     * EXACTLY 280. UNSPECIFIED specs and zero insets come back unchanged.
     */
    private fun updateMeasureSpec(spec: Int, minusEnd: Int, plusEnd: Int): Int {
        if (minusEnd == 0 && plusEnd == 0) return spec

        val mode = View.MeasureSpec.getMode(spec)
        return if (mode != View.MeasureSpec.AT_MOST && mode != View.MeasureSpec.EXACTLY) {
            spec
        } else getSpec(View.MeasureSpec.getSize(spec) - minusEnd - plusEnd, mode)

    }


    //Value for android layout params
    class LayoutParams : RecyclerView.LayoutParams {

        /**
         * Read by both fills to pick the placement. CENTRAL and any type not matched there span
         * the full width.
         */
        var layoutType = DigestLayoutType.CENTRAL

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        /**
         * Copy constructors take size and margins from the source, but layoutType is not carried
         * over and starts at CENTRAL.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(source: RecyclerView.LayoutParams) : super(source)
    }

    companion object {

        const val LEFT_COLUMN_RATIO = 3
        const val MAX_FLING_SPEED = 400

    }
}
