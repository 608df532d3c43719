/*
 * Fetches a configuration response from the given url via the API service and converts it, with
 * the region id, into a ConfigModel.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.config.data.response.ConfigurationResponse

class ConfigRepositoryImpl(
    private val configApiService: ConfigApiService
) : ConfigRepository {

    override fun loadConfiguration(regionId: Int, url: String): Single<ConfigModel> {

        return configApiService.fetchConfiguration(url)
            .map { configResponse: ConfigurationResponse ->
                configResponse.toConfig(regionId)
            }
    }
}
