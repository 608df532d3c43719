/*
 * Fetches a config request for the given parameters from the remote config source.
 */
package unnamed

import ru.fenroria.news.lib.core.exception.HandlingDataException

class RequestParameterLoader(
    private val configRepository: RemoteConfigSource
) {

    fun loadParameter(parameter: RequestParams): Single<ConfigRequest> {
        // Any upstream error becomes a HandlingDataException, so subscribers see one exception
        // type.
        return configRepository.getRequest(parameter)
            .onErrorResumeNext { Single.error<ConfigRequest>(HandlingDataException("Failed to parse request")) }
    }
}
