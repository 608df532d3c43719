// Stand-in for the weather server on the rates host (part of StubServer): cities by region and by title, the
// current weather and the forecast of cities by alias, from data/weather.json. Every entry links to its city's
// alias; forecast days are dated from today in the city's time zone, the current weather is dated now.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class WeatherServer(dataDir: File) {

    class City(val id: Int, val region: Int, val alias: String, val title: String, val timezone: String)

    private class Data(
        val cities: List<City>,
        val current: Map<String, JsonObject>,
        val forecast: Map<String, List<JsonObject>>
    )

    private val gson = Gson()
    private val data = gson.fromJson(File(dataDir, "weather.json").readText(Charsets.UTF_8), Data::class.java)
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    /**
     * The answer as JSON, or null when no endpoint here has this path.
     */
    fun handle(path: String, query: Map<String, String>): Pair<Int, String>? = when (path.removePrefix("/")) {
        "weather/cities" -> cities(data.cities.filter { it.region.toString() == query["region"] })
        "weather/cities/search" -> query["q"].orEmpty().trim().let { q ->
            val found = data.cities.filter { q.isNotEmpty() && it.title.contains(q, ignoreCase = true) }
            if (found.isEmpty()) 404 to gson.toJson(mapOf("metadata" to metadata(), "cities" to found))
            else cities(found)
        }
        "weather/current" -> forecasts(aliases(query).mapNotNull { alias ->
            data.current[alias]?.deepCopy()?.apply {
                val now = ZonedDateTime.now(zone(alias)).withNano(0)
                addProperty("date", now.format(dateFormat))
                addProperty("update_date", now.format(dateFormat))
                add("links", links(alias))
            }
        })
        "weather/forecast" -> forecasts(aliases(query).flatMap { alias ->
            val today = LocalDate.now(zone(alias))
            data.forecast[alias].orEmpty().map { day ->
                day.deepCopy().apply {
                    val date = today.plusDays(remove("day").asLong).atStartOfDay(zone(alias))
                    addProperty("date", date.format(dateFormat))
                    add("links", links(alias))
                }
            }
        })
        else -> null
    }

    private fun aliases(query: Map<String, String>) = query["cities"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun zone(alias: String): ZoneId = ZoneId.of(data.cities.firstOrNull { it.alias == alias }?.timezone ?: "UTC")

    private fun links(alias: String) = JsonObject().apply { addProperty("city", alias) }

    private fun metadata() = mapOf("generated" to System.currentTimeMillis())

    private fun cities(list: List<City>) = 200 to gson.toJson(mapOf("metadata" to metadata(), "cities" to list))

    private fun forecasts(list: List<JsonObject>) = 200 to gson.toJson(mapOf("metadata" to metadata(), "forecasts" to list))
}
