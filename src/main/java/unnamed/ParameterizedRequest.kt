package unnamed

/**
 * A request that exposes string parameters keyed by ParamName, plus its type.
 */
interface ParameterizedRequest {
    fun getParameters(): Map<ParamName, String>
    fun getRequestBody(): RequestType
}
