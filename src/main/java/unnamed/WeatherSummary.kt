/*
 * Immutable display data for one weather entry: title, icon and integer temperature.
 */
package unnamed

class WeatherSummary
(
    val title: String,
    val icon: String,
    val temperature: Int
)
