package unnamed

import retrofit2.http.GET
import retrofit2.http.Query
import ru.fenroria.news.lib.exchange.data.provider.CitiesResponse
import ru.fenroria.news.lib.exchange.data.provider.ExchangeResponse
import ru.fenroria.news.lib.exchange.data.provider.OffersResponse

/**
 * The exchange rates server (its own host, not the config's api): cities of a region, the day's rates of
 * currencies and metals, and the banks' offers in a city.
 */
interface ExchangeApiService {

    @GET("exchange/cities")
    fun getCities(@Query("region") region: Int): Single<CitiesResponse>

    @GET("exchange/currencies")
    fun getCurrencies(@Query("date") date: String): Single<ExchangeResponse>

    @GET("exchange/metalls")
    fun getMetalls(@Query("date") date: String): Single<ExchangeResponse>

    @GET("exchange/offers")
    fun getOffers(@Query("city") cityCode: String, @Query("date") date: String): Single<OffersResponse>

    companion object {
        /**
         * The system property that points the rates host elsewhere (the stand-in server); the default is the app's.
         */
        const val HOST_PROPERTY = "news.rates.host"

        fun baseUrl(): String = System.getProperty(HOST_PROPERTY, "https://rates.example")
    }
}

typealias ApiService = ExchangeApiService
