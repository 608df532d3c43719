/*
 * Provides request templates and URL regexes from a remote configuration, downloading and storing
 * it lazily on first need. Both public methods go through loadConfigsIfNeeded, which downloads
 * only when no successful load happened yet and fails with NoInternetConnectionException when
 * offline. A download counts as successful only once requests and configuration are both saved,
 * and only then is the volatile flag set. Requests are assembled from a stored template plus
 * defaults drawn from configuration and preferences storage, with test mode switching the region
 * and adding a domain suffix to URLs.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

class RemoteConfigRepository(

        private val configurationStorage: ConfigurationStorage,
        private val requestStorage: RequestStorage,
        private val preferencesStorage: PreferencesStorage,
        private val configProvider: ConfigRepository,
        private val networkManager: NetworkManager) : RemoteConfigSource {

    @Volatile
    private var configsLoaded: Boolean = false

    /**
     * The flag is read when this method is called, not when the Single is subscribed, so a
     * download that finishes in between does not change the emitted value.
     */
    private fun loadConfigsIfNeeded(): Single<Boolean> {
        return Single.just(configsLoaded)
                .flatMap {

                    if (it) Single.just(true) else {

                        if (!it && networkManager.isNetworkAvailable()) {
                            downloadConfigs()
                        } else {
                            Single.error(NoInternetConnectionException())
                        }

                    }

                }
    }

    /**
     * Emits false without setting the flag when either save fails; because && short-circuits, the
     * configuration is not saved at all if saving the requests fails.
     */
    private fun downloadConfigs(): Single<Boolean> {
        return configProvider.loadConfiguration(getRegionId(), getBaseUrl())
                .map { configurationContainer ->

                    if (requestStorage.saveRequests(configurationContainer.requests) &&
                            configurationStorage.saveConfiguration(configurationContainer)) {
                        configsLoaded = true
                        true
                    } else {
                        false
                    }

                }
    }


    /**
     * Skips loading when cached regexes exist; otherwise it loads and then rereads storage even if
     * the download emitted false, so the holder may still be empty.
     */
    override fun getUrlRegex(): Single<RegexHolder> {
        return Single.fromCallable { configurationStorage.regexHolder }
                .flatMap { regexHolder ->
                    if (regexHolder.regexMap.isNotEmpty()) {
                        Single.just(regexHolder)
                    } else {
                        loadConfigsIfNeeded()
                                .map { configurationStorage.regexHolder }
                    }
                }
    }

    /**
     * A missing template yields ConfigRequest.empty() rather than an error, while load failures,
     * including no network, propagate as errors.
     */
    override fun getRequest(params: RequestParams): Single<ConfigRequest> {
        return loadConfigsIfNeeded()
                .flatMap {
                    val configTemplate = requestStorage.getTemplate(params.templateKey)
                    if (configTemplate != null) {
                        buildRequest(configTemplate, params)
                    } else {
                        Single.just(ConfigRequest.empty())
                    }
                }
    }

    private fun buildRequest(configTemplate: ConfigTemplate, params: RequestParams): Single<ConfigRequest> {
        return Single.fromCallable { buildRequestFromTemplate(configTemplate, params) }
    }

    private fun buildRequestFromTemplate(configTemplate: ConfigTemplate, params: RequestParams): ConfigRequest {
        val requestBuilder = RequestBuilder(configTemplate)

        requestBuilder.setBaseUrl(getUrlWithDomainSuffix(configurationStorage.apiUrl))

        // City is added whenever the template needs it, whereas the region and project title
        // defaults below are skipped when the caller already supplied that key.
        if (configTemplate.needsCity()) {
            requestBuilder.addParam(ParamType.CITY, configurationStorage.city)
        }
        if (configTemplate.needsRegionId()) {
            val stringParams = params.stringParams
            if (!stringParams.containsKey(ParamType.REGION_ID)) {
                requestBuilder.addParam(ParamType.REGION_ID, getRegionId().toString())
            }
        }
        if (configTemplate.needsUserRegion()) {
            val stringParams = params.stringParams
            if (!stringParams.containsKey(ParamType.USER_REGION)) {
                requestBuilder.addParam(ParamType.USER_REGION, getRegionId().toString())
            }
        }
        if (configTemplate.needsRegion()) {
            val stringParams = params.stringParams
            if (!stringParams.containsKey(ParamType.REGION)) {
                requestBuilder.addParam(ParamType.REGION, getRegionId().toString())
            }
        }
        if (configTemplate.needsProjectTitle()) {
            val stringParams = params.stringParams
            if (!stringParams.containsKey(ParamType.PROJECT_TITLE)) {
                requestBuilder.addParam(ParamType.PROJECT_TITLE, configurationStorage.projectTitle)
            }
        }
        if (params.paths.isNotEmpty()) {
            requestBuilder.addPaths(params.paths)
        }

        // Caller parameters are added last, after any defaults.
        requestBuilder.addParams(params.stringParams)

        return requestBuilder.build()
    }

    /**
     * Example in test mode: suffix "dev" or ".dev" both give url + ".dev", and an empty suffix
     * leaves url unchanged; outside test mode the suffix is ignored.
     */
    private fun getUrlWithDomainSuffix(url: String): String {
        val domainSuffix = preferencesStorage.domainSuffix
        return if (preferencesStorage.isTestMode && (domainSuffix.startsWith(".") || domainSuffix.isEmpty())) {
            url + domainSuffix
        } else if (preferencesStorage.isTestMode) {
            url + '.' + domainSuffix
        } else {
            url
        }
    }

    /**
     * Test mode replaces the stored region with the test region from preferences.
     */
    private fun getRegionId(): Int {
        return if (preferencesStorage.isTestMode) preferencesStorage.testRegionId else configurationStorage.regionId
    }

    /**
     * The host comes from a system property with a fixed fallback, and the test-mode suffix is
     * applied to the host before the config path is appended.
     */
    private fun getBaseUrl(): String {
        return getUrlWithDomainSuffix(System.getProperty("news.config.host", "https://config.example")) +
            "/v2/public/configs/nuevo/android/"
    }
}
