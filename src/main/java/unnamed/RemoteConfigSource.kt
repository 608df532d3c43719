package unnamed

/**
 * The remote config as the app uses it: the link patterns, and requests built from their templates.
 */
interface RemoteConfigSource {
    fun getUrlRegex(): Single<RegexHolder>

    fun getRequest(params: RequestParams): Single<ConfigRequest>
}
