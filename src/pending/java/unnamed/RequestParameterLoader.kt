package unnamed

import ru.fenroria.news.lib.core.exception.HandlingDataException

class RequestParameterLoader(
    private val configRepository: ConfigRepository
) {

    /**
     * The replacement HandlingDataException carries only a fixed message and no cause.
     */
    fun loadParameter(parameter: RequestParameter): hi7<ParameterValue> {
        return configRepository.getRequest(parameter)
            .w { hi7.k<ParameterValue>(HandlingDataException("Failed to parse request")) }
    }
}
