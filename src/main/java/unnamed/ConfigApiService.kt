/*
 * Retrofit GETs the configuration from the full URL each call passes.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Url
import ru.fenroria.news.lib.config.data.response.ConfigurationResponse

interface ConfigApiService {
    @GET
    fun fetchConfiguration(@Url url: String): Single<ConfigurationResponse>
}
