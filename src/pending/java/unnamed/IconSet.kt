package unnamed

import androidx.annotation.DrawableRes

/**
 * One style of weather icons: the drawable for an icon key of each cloud category.
 */
interface IconSet {
    @DrawableRes
    fun getSunshineIcon(iconCode: String): Int

    @DrawableRes
    fun getCloudyIcon(iconCode: String): Int

    @DrawableRes
    fun getMostlyCloudyIcon(iconCode: String): Int

    @DrawableRes
    fun getPartlyCloudyIcon(iconCode: String): Int

    @DrawableRes
    fun getLightCloudyIcon(iconCode: String): Int
}
