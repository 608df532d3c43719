package unnamed

/**
 * Turns a request of the app into the server request built from the remote config's template for its type.
 */
class RequestFacade(private val configSource: RemoteConfigSource) {

    fun request(request: ParameterizedRequest): Single<ConfigRequest> =
        configSource.getRequest(RequestParams(request.getRequestBody().name, request.getParameters()))

    /**
     * A poll vote: its template filled, with the chosen answers as the array values of a multipart body.
     */
    fun pollRequest(request: PollVoteCall): Single<ConfigRequest> = request(request).map {
        ConfigRequest(it.method, it.toString(), it.queryParams(), it.headers(), it.body(), request.arrayParams())
    }

    fun b(request: ParameterizedRequest): Single<ConfigRequest> = request(request)
}
