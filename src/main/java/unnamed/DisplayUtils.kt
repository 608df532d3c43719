package unnamed

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object DisplayUtils {

    /** The display size in pixels; (0, 0) when there is no window manager. */
    fun getScreenSize(context: Context): Point {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getSize(size)
        return size
    }
}
