package unnamed

/**
 * Turns a request of the app into the server request built from the remote config's template for its type.
 */
class RequestFacade(private val configSource: RemoteConfigSource) {

    fun request(request: ParameterizedRequest): Single<ConfigRequest> =
        configSource.getRequest(RequestParams(request.getRequestBody().name, request.getParameters()))

    fun b(request: ParameterizedRequest): Single<ConfigRequest> = request(request)
}
