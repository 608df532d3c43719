/*
 * Weather widget values stamped with updateTime in epoch millis. They count as outdated once more
 * than 900000 ms (15 minutes) have passed. empty() sets updateTime to 0, so its result is always
 * outdated.
 */
package unnamed

open class WidgetData(val temperature: Int,
                      val icon: String,
                      val temperatureMorning: Int,
                      val temperatureEvening: Int,
                      val updateTime: Long) {

    val isOutdated: Boolean
        get() = System.currentTimeMillis() - updateTime > 1000 * 60 * 15 // 15 mins


    companion object {
        fun empty(): WidgetData {
            return WidgetData(0, "", 0, 0, 0)
        }
    }
}
