package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates of the weather screens and widgets: day rows of the forecast and day columns of the widgets.
 */
object ScreenUtils {
    private val ruLocale = Locale("ru", "RU")

    /** "понедельник" with isFullName, else "пн". */
    fun formatDayOfWeek(date: Long, isFullName: Boolean): String = DateUtils.formatDayOfWeek(date, isFullName)

    /** Like 16.12 */
    fun formatCompactDate(date: Long): String = formatDate(date, SimpleDateFormat("dd.MM", ruLocale))

    fun formatDate(date: Long, pattern: SimpleDateFormat): String = pattern.format(Date(date))

    /** Like 16 декабря */
    fun getDatePattern() = SimpleDateFormat("d MMMM", ruLocale)

    /** A widget's day column, like "пн, 16" */
    fun getDayPattern() = SimpleDateFormat("EE, d", ruLocale)
}
