/*
 * Turns weather data into icons: moon illumination and phase become drawable ids, forecast keys
 * become ids from an IconSet, trend keys become arrows, and one- or two-letter wind direction
 * codes become rotated arrow bitmaps. Each wind bitmap comes from loading one base resource and
 * turning it in rotateBitmap. rotateBitmap uses drawableToBitmap for vector resources and
 * BitmapFactory for raster ones. The object keeps no state, so every result depends only on its
 * arguments and the app resources.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ru.fenroria.news.lib.weather.R

object WeatherIconUtils {

    /**
     * If getDrawable returns null, the !! throws a NullPointerException here.
     */
    fun drawableToBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap =
        drawableToBitmap(ContextCompat.getDrawable(context, drawableId)!!)

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The bitmap takes the drawable's intrinsic size, and Bitmap.createBitmap throws when a
        // width or height is zero or negative, as with a drawable that reports -1.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, because otherwise the drawable paints into its default
        // empty bounds; matching the canvas fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Any phase other than exactly "waning", including other casing or empty text, takes the
     * waxing set.
     */
    fun getMoonIcon(illuminated: Int, phase: String): Int {
        return if (phase == "waning") WeatherIconUtils.getMoonWaningIcon(illuminated)
        else WeatherIconUtils.getMoonWaxingIcon(illuminated)
    }

    /**
     * The buckets are ten points wide with an exclusive lower edge, so 95 or anything above 90
     * gives moon_gray_0_waning, 85 gives moon_gray_1_waning, and 10 or less, negatives included,
     * gives moon_gray_9_waning. The else branch is never reached, because the last two conditions
     * cover every Int.
     */
    fun getMoonWaningIcon(illuminated: Int): Int {
        return when {
            illuminated > 90 -> R.drawable.moon_gray_0_waning
            illuminated > 80 -> R.drawable.moon_gray_1_waning
            illuminated > 70 -> R.drawable.moon_gray_2_waning
            illuminated > 60 -> R.drawable.moon_gray_3_waning
            illuminated > 50 -> R.drawable.moon_gray_4_waning
            illuminated > 40 -> R.drawable.moon_gray_5_waning
            illuminated > 30 -> R.drawable.moon_gray_6_waning
            illuminated > 20 -> R.drawable.moon_gray_7_waning
            illuminated > 10 -> R.drawable.moon_gray_8_waning
            illuminated <= 10 -> R.drawable.moon_gray_9_waning
            else -> R.drawable.moon_gray_0_waxing
        }
    }

    /**
     * Uses the same buckets with the index order reversed: 95 gives moon_gray_9_waxing, 15 gives
     * moon_gray_1_waxing and 10 or less gives moon_gray_0_waxing. As a result, the same index
     * stands for different illumination in the two sets.
     */
    fun getMoonWaxingIcon(illuminated: Int): Int {
        return when {
            illuminated > 90 -> R.drawable.moon_gray_9_waxing
            illuminated > 80 -> R.drawable.moon_gray_8_waxing
            illuminated > 70 -> R.drawable.moon_gray_7_waxing
            illuminated > 60 -> R.drawable.moon_gray_6_waxing
            illuminated > 50 -> R.drawable.moon_gray_5_waxing
            illuminated > 40 -> R.drawable.moon_gray_4_waxing
            illuminated > 30 -> R.drawable.moon_gray_3_waxing
            illuminated > 20 -> R.drawable.moon_gray_2_waxing
            illuminated > 10 -> R.drawable.moon_gray_1_waxing
            illuminated <= 10 -> R.drawable.moon_gray_0_waxing
            else -> R.drawable.moon_gray_0_waxing
        }
    }

    /**
     * With isSvg the resource is drawn through drawableToBitmap, since BitmapFactory decodes only
     * raster images. The result is a new, filtered bitmap turned by angle degrees, and at 90 or
     * 270 its width and height swap.
     */
    fun rotateBitmap(context: Context, @DrawableRes resId: Int, angle: Float, isSvg: Boolean = false): Bitmap {
        val bitmap = if (isSvg) WeatherIconUtils.drawableToBitmap(context, resId) else BitmapFactory.decodeResource(context.resources, resId)
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotated =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return rotated
    }

    /**
     * Keys -1 and 1 give the down and up arrows. Any other key, 0 included, gives the transparent
     * color resource id instead of a drawable.
     */
    fun getArrowIcon(key: Int): Int {
        return when (key) {
            -1 -> R.drawable.ic_arrow_downward_black_24dp
            1 -> R.drawable.ic_arrow_upward_black_24dp
            else -> android.R.color.transparent
        }
    }

    /**
     * The chosen IconSet getter receives the whole key, not only the part that matched.
     */
    fun getWeatherIcon(key: String?, weatherIcons: IconSet): Int {
        var icon = android.R.color.transparent
        key?.let {
            // First matching substring wins, so a key holding both "partly" and "cloudy" uses
            // getPartlyIcon; a key starting with "light" ("light_cloudy_none_day") is checked before
            // "cloudy", which it also holds, while "cloudy_light_snow" stays cloudy. A null or
            // unmatched key stays transparent.
            when {
                key.contains("sunshine") -> icon = weatherIcons.getSunshineIcon(key)
                key.contains("partly") -> icon = weatherIcons.getPartlyCloudyIcon(key)
                key.contains("mostly") -> icon = weatherIcons.getMostlyCloudyIcon(key)
                key.startsWith("light") -> icon = weatherIcons.getLightCloudyIcon(key)
                key.contains("cloudy") -> icon = weatherIcons.getCloudyIcon(key)

            }
        }
        return icon
    }

    /**
     * A code of length 1 goes to the cardinal set, and anything else, empty text included, goes to
     * the diagonal set. An unknown code in either set falls back to ic_wind_24dp, decoded without
     * rotation.
     */
    fun getWindIcon(context: Context, windDir: String): Bitmap {
        return if (windDir.length == 1) {
            WeatherIconUtils.getWindDirectionIcon(windDir, context)
        } else {
            WeatherIconUtils.getDiagonalWindIcon(windDir, context)
        }
    }

    /**
     * Uses the same length split as getWindIcon but with raster arrow resources, which
     * rotateBitmap decodes through BitmapFactory.
     */
    fun getWindEastIcon(context: Context, windDir: String): Bitmap {
        return if (windDir.length == 1) {
            WeatherIconUtils.getEastArrowIcon(windDir, context)
        } else {
            WeatherIconUtils.getSouthWestWindIcon(windDir, context)
        }
    }

    /**
     * "юз" keeps the base image unrotated, and "сз", "св" and "юв" turn it by 90, 180 and 270
     * degrees.
     */
    fun getSouthWestWindIcon(windDir: String, context: Context): Bitmap {
        return when (windDir) {
            "сз" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_south_west_24dp, 90f)
            "св" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_south_west_24dp, 180f)
            "юв" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_south_west_24dp, 270f)
            "юз" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_south_west_24dp, 0f)
            else -> {
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_wind_24dp)
            }
        }
    }

    /**
     * Uses the same codes and angles as getSouthWestWindIcon on a vector arrow, passing isSvg so
     * that rotateBitmap draws it through drawableToBitmap.
     */
    fun getDiagonalWindIcon(windDir: String, context: Context): Bitmap {
        return when (windDir) {
            "сз" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction_diagonal, 90f, true)
            "св" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction_diagonal, 180f, true)
            "юв" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction_diagonal, 270f, true)
            "юз" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction_diagonal, 0f, true)
            else -> { // case default
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_wind_24dp)
            }
        }
    }

    /**
     * "з" keeps the base arrow unrotated, and "с", "в" and "ю" add 90, 180 and 270 degrees.
     */
    fun getWindDirectionIcon(windDir: String, context: Context): Bitmap {
        return when (windDir) {
            "з" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction, 0f, true)
            "с" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction, 90f, true)
            "в" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction, 180f, true)
            "ю" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_direction, 270f, true)
            else -> { // case default
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_wind_24dp)
            }
        }
    }

    /**
     * The angles differ from getWindDirectionIcon for the same code: "з" gets 180 here but 0
     * there, so the two sets cannot be swapped for each other.
     */
    fun getEastArrowIcon(windDir: String, context: Context): Bitmap {
        return when (windDir) {
            "з" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_east_24dp, 180f)
            "с" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_east_24dp, 270f)
            "в" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_east_24dp, 0f)
            "ю" -> WeatherIconUtils.rotateBitmap(context, R.drawable.ic_wind_east_24dp, 90f)
            else -> { // case default
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_wind_24dp)
            }
        }
    }
}
