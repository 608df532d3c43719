/*
 * Rotates ViewPager2 pages around the Y axis according to their scroll position. The centred page
 * (position 0) stays flat. A page moving off to the left hinges at x = pageWidth, and a page
 * coming in from the right hinges at x = 0. Pages more than one position away are held at ±90
 * degrees.
 */
package ru.fenroria.news.lib.news.presentation.utils

import android.animation.TimeInterpolator
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.pow

class StereoPagerTransformer(private val pageWidth: Float) : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        // Integer division before the conversion, so an odd height of 101 puts the pivot at 50.
        view.pivotY = (view.height / 2).toFloat()

        when {
            position < -1f -> {  // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.pivotX = 0f
                view.rotationY = -MAX_ROTATE_Y
            }

            position <= 0f -> {  // [-1,0]
                view.pivotX = pageWidth
                // Mirrors the right-hand case: position -0.5 interpolates to about 15.4, so
                // rotationY becomes about -15.4 degrees.
                view.rotationY = -sInterpolator.getInterpolation(-position)
            }

            position <= 1 -> { // (0,1]
                view.pivotX = 0f
                // Position 1 gives 90 degrees, matching the far-right case, so a page entering
                // from the right has no jump at the boundary.
                view.rotationY = sInterpolator.getInterpolation(position)
            }

            else -> {  // (1,+Infinity]
                // This page is way off-screen to the right.
                view.pivotX = 0f
                // Same 90 degrees as MAX_ROTATE_Y, with the opposite sign to the far-left case.
                view.rotationY = 90f
            }
        }
    }

    companion object {

        private const val MAX_ROTATE_Y = 90.0f
        /**
         * Maps a fraction 0..1 straight to degrees (0 to 90). Below 0.7 the curve is linear with
         * slope 0.343, and from 0.7 on it follows t^4. Both branches give 0.7^4 = 0.2401 at 0.7,
         * so the curve is continuous; for example, 0.5 gives about 15.4 degrees and 1 gives 90.
         */
        private val sInterpolator = TimeInterpolator {
            (if (it.toDouble() < 0.7) 0.7.pow(3.0).toFloat() * it else it.toDouble().pow(4.0).toFloat()) * 90
        }
    }
}
