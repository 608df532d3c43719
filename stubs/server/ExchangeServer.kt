// Stand-in for the exchange rates server (rates.example, see StubServer): the exchange cities of a region, the day's
// rates of currencies and metals, and the banks' offers in a city, from stubs/server/data/exchange.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat

class ExchangeServer(dataDir: File) {

    private val gson = Gson()
    private val data = JsonParser.parseString(File(dataDir, "exchange.json").readText()).asJsonObject

    /** Answers a request under /exchange/ with its status code and JSON body. */
    fun handle(path: String, query: Map<String, String>): Pair<Int, String> {
        val now = System.currentTimeMillis()
        return when (path) {
            "/exchange/cities" -> 200 to gson.toJson(mapOf("ActualDate" to now,
                "Cities" to data.getAsJsonObject("regions")[query["region"].orEmpty()]))
            "/exchange/currencies", "/exchange/metalls" -> if (!isDate(query["date"])) badDate() else
                200 to gson.toJson(mapOf("ActualDate" to now, "Exchange" to data[path.substringAfterLast('/')]))
            "/exchange/offers" -> {
                val offers = data.getAsJsonObject("offers")[query["city"].orEmpty()]
                when {
                    !isDate(query["date"]) -> badDate()
                    offers == null -> 404 to """{"error":"unknown city"}"""
                    else -> 200 to gson.toJson(mapOf("ActualDate" to now, "Offers" to offers))
                }
            }
            else -> 404 to """{"error":"not found: $path"}"""
        }
    }

    private fun badDate() = 400 to """{"error":"date must be dd.MM.yyyy"}"""

    private fun isDate(date: String?) = try {
        date != null && SimpleDateFormat("dd.MM.yyyy").apply { isLenient = false }.parse(date) != null
    } catch (e: ParseException) {
        false
    }
}
