/*
 * Computes how much of a view is on screen, as a whole percentage. It reuses one Rect for each
 * call, so a single instance is meant for the main thread only.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.annotation.IntRange
import androidx.annotation.MainThread

open class ViewVisibilityCalculator {

    private val visibleRect: Rect = Rect()

    @IntRange(from = 0, to = 100)
    @MainThread
    open fun getVisiblePercentage(view: View): Int {
        if (!view.isShown) {
            return 0
        }
        
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return 0
        }
        
        val totalViewArea = view.width * view.height
        val visibleViewArea = visibleRect.width() * visibleRect.height()
        
        // Integer math truncates: a 200×100 view with a 200×50 visible rect gives 10000*100/20000
        // = 50.
        return visibleViewArea * 100 / totalViewArea
    }

}
