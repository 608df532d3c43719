/*
 * Loads a region's configuration from a URL as one ConfigModel.
 */
package unnamed

interface ConfigRepository {
    fun loadConfiguration(regionId: Int, url: String): Single<ConfigModel>
}
