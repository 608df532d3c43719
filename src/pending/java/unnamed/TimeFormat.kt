package unnamed

/**
 * This time in milliseconds as 23:59.
 */
fun Long.formatTime(): String = DateUtils.formatTime(this)
