package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream

/** Pictures of views to share: a view drawn into a PNG in the app's cache (cache/shared, offered by the FileProvider). */
object ScreenshotUtils {

    /** The view as it is drawn now, saved as a PNG; null when it has no size yet or can't be written. */
    fun saveScreenshot(view: View): File? {
        if (view.width <= 0 || view.height <= 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File(view.context.cacheDir, "shared").apply { mkdirs() }
            val file = File(dir, "screenshot_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            file
        } catch (e: Exception) {
            null
        }
    }
}
