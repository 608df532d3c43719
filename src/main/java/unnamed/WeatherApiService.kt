package unnamed

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import ru.fenroria.news.lib.core.websocket.model.ResponceResult
import ru.fenroria.news.lib.weather.data.response.CitiesResponse
import ru.fenroria.news.lib.weather.data.response.CurrentResponse
import ru.fenroria.news.lib.weather.data.response.ForecastResponse

/**
 * The weather server (on the rates host): current weather and forecasts for comma-separated city aliases, cities
 * by title or region; and the news widgets' news list, at the url and with the query the config gives.
 */
interface WeatherApiService {

    @GET("weather/current")
    fun loadCurrent(@Query("cities") aliases: String): Observable<CurrentResponse>

    @GET("weather/forecast")
    fun loadForecast(@Query("cities") aliases: String): Observable<ForecastResponse>

    @GET("weather/cities/search")
    fun searchCities(@Query("q") query: String): Observable<CitiesResponse>

    @GET("weather/cities")
    fun loadCities(@Query("region") region: Int): Observable<CitiesResponse>

    @GET
    fun sendRequest(@Url url: String, @QueryMap query: Map<String, String>): Single<ResponceResult>
}
