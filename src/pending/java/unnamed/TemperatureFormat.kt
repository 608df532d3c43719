package unnamed

/**
 * A formatted temperature with its sign: "5°" gives "+5°", "-3°" and "0°" stay as they are.
 */
fun String.formatTemperature(): String = TemperatureFormatter.format(this)
