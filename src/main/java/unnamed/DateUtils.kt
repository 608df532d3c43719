/*
 * Collects Russian-locale date formatting and parsing, image URL templating and screen measurement
 * in a singleton object, with top-level functions forwarding to some of them. Image URLs are built
 * by filling placeholders: calculateSize picks a width and height for buildResizeUrl and
 * buildDensityUrl, while buildImageUrl puts a short MD5 prefix of a filled hash template into a
 * path. The date helpers share SimpleDateFormat instances held in the object. Parse failures give
 * fallback values (empty string, 0, -1, the current time or an unchanged Calendar) instead of
 * exceptions.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * These forward to DateUtils; formatImageUrl is buildImageUrl with the default size 1000.
 */
fun buildResizeUrl(urlContainer: ImageSize) = DateUtils.buildResizeUrl(urlContainer)
fun buildImageUrl(pathMask: String, hashMask: String, size: Int = 1000) = DateUtils.buildImageUrl(pathMask, hashMask, size)
fun formatDate(source: String, outputDateFormat: SimpleDateFormat, simplifyToday: Boolean) = DateUtils.formatDate(source, outputDateFormat, simplifyToday)
fun formatTime(timestamp: Long) = DateUtils.formatTime(timestamp)
fun getScreenWidth(context: Context) = DateUtils.getScreenWidth(context)
fun extractYoutubeId(url: String) = DateUtils.extractYoutubeId(url)
fun parseIsoDate(isoDate: String) = DateUtils.parseIsoDate(isoDate)
fun formatImageUrl(pathMask: String, hashMask: String): String = DateUtils.buildImageUrl(pathMask, hashMask).orEmpty()

object DateUtils {
private val ruLocale = Locale("ru", "RU")

@SuppressLint("DefaultLocale")
fun buildResizeUrl(urlContainer: ImageSize): String {
  // Only the width from calculateSize is used here.
  val resizeSize = calculateSize(urlContainer).first
  val url = urlContainer.url
  // A url containing "resize##" (any case) gets "_" and the size; otherwise a dot follows the
  // size, so "img##jpg" with width 800 becomes "img_800.jpg".
  return if (url.lowercase(Locale.getDefault()).contains("resize##")) {
    url.replace("##", "_" + resizeSize.toString())
  } else {
    url.replace("##", "_" + resizeSize.toString() + ".")
  }
}

fun buildDensityUrl(
    urlContainer: ImageSize,
    density: Float,
    useQuotes: Boolean
): String {
  val resizeSize = calculateSize(urlContainer)
  var url = urlContainer.url
  val q = if (useQuotes) "\"" else ""
  val dWidth = (resizeSize.first / density).toInt().toString() + ""
  val dHeight = (resizeSize.second / density).toInt().toString() + ""

  url = url.replace("width=##", "width=$q$dWidth$q")
  url = url.replace("height=##", "height=$q$dHeight$q")

  url = url.replace("height:##", "height:$dHeight")
  url = url.replace("width:##", "width:$dWidth")

  return url
}

/**
 * @param timestamp time in milliseconds
 * @return time formatted like 23:59
 */

fun formatTime(timestamp: Long): String {
  val date = Date(timestamp)
  return timeFormat.format(date)
}

// Width is maxWidth only when upscaling is allowed and maxWidth exceeds defaultWidth, capped at
// 2000; otherwise it is defaultWidth. Height keeps the width/maxWidth ratio when both are
// positive, else it is half the width. Example: upscaling allowed, defaultWidth 600, maxWidth 2400
// and width 1200 give 2000 by 1000.
fun calculateSize(urlContainer: ImageSize): Pair<Int, Int> {
  val maxWidth = 2000
  var resultWidth: Int
  val resultHeight: Int

  if (urlContainer.allowUpscale && urlContainer.maxWidth > urlContainer.defaultWidth &&
      urlContainer.maxWidth <= maxWidth
  ) {
    resultWidth = urlContainer.maxWidth
  } else if (urlContainer.allowUpscale && urlContainer.maxWidth > urlContainer.defaultWidth &&
      urlContainer.maxWidth > maxWidth
  ) {
    resultWidth = maxWidth
  } else {
    resultWidth = urlContainer.defaultWidth
  }

  resultHeight = if (urlContainer.width > 0 &&
      urlContainer.maxWidth > 0
  ) {
    (resultWidth * ((urlContainer.width / urlContainer.maxWidth.toFloat())!!)).toInt()
  } else {
    resultWidth / 2
  }

  return Pair<Int, Int>(resultWidth, resultHeight)

}

// Returns 0 when parsing fails.
fun parseDateMillis(stringDate: String): Long {
  return try {
    isoDateFormat.parse(stringDate).time
  } catch (e: Exception) {
    0
  }
}

fun formatDayMonth(longDate: Long): String {
  val date = Date(longDate)
  return dayMonthFullFormat.format(date)
}

fun formatWith(longDate: Long, format: DateFormat) : String {
  return format.format(Date(longDate))
}

fun formatDayOfWeek(longDate: Long, isFullName: Boolean): String {
  val date = Date(longDate)
  return if (isFullName) {
    dayOfWeekFullFormat.format(date)
  } else {
    dayOfWeekShortFormat.format(date)
  }
}

// Returns "" for empty or unparsable input. With simplifyToday, a date whose yyyy-MM-dd form
// equals today's is shown only as HH:mm.
fun formatDate(
    source: String,
    outputDateFormat: SimpleDateFormat,
    simplifyToday: Boolean,
    inputDateFormat: SimpleDateFormat = isoDateTimeFormat
): String {
  if (source.isEmpty()) {
    return ""
  }

  val parsedDate: Date
  try {
    parsedDate = inputDateFormat.parse(source)
  } catch (e: Exception) {
    return ""
  }
  if (parsedDate == null) {
    return ""
  }
  val format: SimpleDateFormat
  if (simplifyToday) {
    val cal = Calendar.getInstance()
    val dateNow = isoDateFormat.format(cal.time)
    val rubricNews = isoDateFormat.format(parsedDate)
    format = if (dateNow.compareTo(rubricNews, true) == 0) {
      timeFormat
    } else
      outputDateFormat
  } else {
    format = outputDateFormat
  }

  return format.format(parsedDate)
}

// Counts full years from a yyyy-MM-dd birth date, subtracting one while this year's month and day
// are not yet reached. Someone born on the 15th of a month gets one less than the year difference
// on the 14th of that month. Returns -1 when parsing fails.
fun getAge(ageString: String): Int {
  val age: Int
  try {
    val date = isoDateFormat.parse(ageString)
    val today = Calendar.getInstance()
    val dob = Calendar.getInstance()

    dob.time = date

    age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

    if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
      return age - 1
    } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)) {
      if (today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
        return age - 1
      }
    }
  } catch (ex: Exception) {
    return -1
  }

  return age
}

/** Formatted like 20 апреля, 15:56  */
fun getDayMonthTimeFormat(): SimpleDateFormat {
  return SimpleDateFormat("d MMMM, HH:mm", ruLocale)
}

// Leaves the Calendar at the current time when the string is empty or unparsable, so callers
// cannot tell a failure from now.
fun parseCalendar(
    dateString: String,
    inputDateFormat: SimpleDateFormat
): Calendar {
  val cal = Calendar.getInstance()
  if (dateString.isEmpty()) {
    return cal
  }

  val parsedDate: Date
  try {
    parsedDate = inputDateFormat.parse(dateString)
  } catch (e: Exception) {
    return cal
  }
  if (parsedDate == null) {
    return cal
  }

  cal.time = parsedDate
  return cal
}

val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", ruLocale)

// This is formatDate's default input pattern and the one parseIsoDate reads; Z expects a zone
// offset such as +0300.
private val isoDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", ruLocale)

/** Formatted like пн, вт, и т.д., см. [java.text.DateFormatSymbols]  */
private val dayOfWeekShortFormat = SimpleDateFormat("EE", ruLocale)

val dayWeekdayFormat = SimpleDateFormat("dd, EE", ruLocale)

/** Formatted like понедельник, вторник, и т.д., см. [java.text.DateFormatSymbols]  */
private val dayOfWeekFullFormat = SimpleDateFormat("EEEE", ruLocale)

/** Formatted like 2 февр.  */
val dayMonthShortFormat = SimpleDateFormat("d MMM", ruLocale)

/** Formatted like 2 февраля  */
private val dayMonthFullFormat = SimpleDateFormat("d MMMM", ruLocale)

/** Formatted like 23:59  */
private val timeFormat = SimpleDateFormat("HH:mm", ruLocale)


val fullDateTimeFormat = SimpleDateFormat("d MMMM yyyy, HH:mm", ruLocale)

val fullDateFormat = SimpleDateFormat("d MMMM yyyy", ruLocale)

/** Formatted like 2 февр. 2017, 23:59  */
val shortDateTimeFormat = SimpleDateFormat("d MMM yyyy, HH:mm", ruLocale)

val shortDateFormat = SimpleDateFormat("d MMM yyyy", ruLocale)

val dotDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))

// The Point stays at zero when the window service is not a WindowManager, so 0 is returned;
// getScreenWidth works the same way.
fun getScreenHeight(context: Context): Int {
  val display = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
  val size = Point()
  display?.getSize(size)
  return size.y
}

fun getScreenWidth(context: Context): Int {
  val display = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
  val size = Point()
  display?.getSize(size)
  return size.x
}

fun getDensity(context: Context): Float {
  return context.resources.displayMetrics.density
}

// Captures everything after "youtube.com/embed/", query string included; extractYoutubeId returns
// "" when there is no match.
private val youtubePattern = Pattern.compile("youtube.com/embed/(.*)")

fun extractYoutubeId(url: String): String {
  val matcher = youtubePattern.matcher(url)
  return if (matcher.find()) {
    matcher.group(1) ?: ""
  } else {
    ""
  }
}

// Formats the digest of the UTF-8 bytes as 32 lowercase hex digits, zero-padded on the left;
// returns null only if MD5 is unavailable.
fun md5Hex(key: String): String? {
  val digest: MessageDigest = try {
    MessageDigest.getInstance("MD5")
  } catch (ex: NoSuchAlgorithmException) {
    return null
  }

  digest.update(key.toByteArray(Charset.forName("UTF8")))
  return String.format("%032x", BigInteger(1, digest.digest()))
}

fun parseIsoDate(isoDate: String): Long {
  if (isoDate.isEmpty()) {
    return System.currentTimeMillis()
  }

  try {
    return isoDateTimeFormat.parse(isoDate).getTime()
  } catch (e: Exception) {
    return System.currentTimeMillis()
  }

}

// Puts size into #WIDTH# and zeros into #HEIGHT# and #CROP#, hashes the result and replaces
// "#HASH##SIZE#" in pathMask. A hash beginning "abc1234" with size 1000 gives "abc1234_1000".
fun buildImageUrl(pathMask: String, hashMask: String, size: Int = 1000): String {
  var hashUrl = hashMask.replace("#WIDTH#", size.toString())
  hashUrl = hashUrl.replace("#HEIGHT#", "0")
  hashUrl = hashUrl.replace("#CROP#", "0")
  // If md5Hex returns null, only "_size" is inserted.
  val hash = md5Hex(hashUrl)?.let { it.take(7) } ?: ""
  val sizeSuffix = "_$size"
  return pathMask.replace("#HASH##SIZE#", hash + sizeSuffix)
}
}

/** The day the exchange rates are asked for, like 20.04.2024 */
fun defaultPattern(): SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))

/**
 * Formats a millisecond timestamp, unlike the String-parsing formatDate in DateUtils.
 */
fun formatDate(date: Long, format: SimpleDateFormat): String = format.format(Date(date))
