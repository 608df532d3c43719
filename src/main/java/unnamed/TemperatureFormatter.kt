package unnamed

import android.graphics.Bitmap

object TemperatureFormatter {

    /** Puts a plus before a value above zero: "5°" gives "+5°", "-3°" and "0°" stay as they are. */
    fun format(temperature: String): String =
        if (temperature.firstOrNull() in '1'..'9') "+$temperature" else temperature

    /** A bare value with its sign and degree mark: "5" gives "+5°". */
    fun formatTemperature(temperature: String): String = format("$temperature°")

    /** Crops the middle of the bitmap to width / height = aspectRatio. */
    fun fitToAspectRatio(bitmap: Bitmap, aspectRatio: Float): Bitmap {
        val width = minOf(bitmap.width, (bitmap.height * aspectRatio).toInt()).coerceAtLeast(1)
        val height = minOf(bitmap.height, (bitmap.width / aspectRatio).toInt()).coerceAtLeast(1)
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }
}
