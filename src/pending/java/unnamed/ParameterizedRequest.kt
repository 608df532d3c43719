package unnamed

/**
 * A request that exposes string parameters keyed by ParameterKey, plus a body.
 */
interface ParameterizedRequest {
    val parameters: Map<ParameterKey, String>
    fun getRequestBody(): RequestBody
}
