/*
 * Builds the GET_POSTS request with its parameters as strings keyed by RequestParam.
 */
package unnamed

class PostsRequest(
        private val recordId: Long,
        private val lastTime: Long,
        private val regionId: Int
) : ParameterizedRequest {

    override fun getRequestBody(): RequestMethod {
        return RequestMethod.GET_POSTS
    }

    override fun getParameters(): Map<RequestParam, String> {
        val parameters: MutableMap<RequestParam, String> = HashMap()
        parameters[RequestParam.RECORD_ID] = recordId.toString()
        parameters[RequestParam.LAST_TIME] = lastTime.toString()
        // A regionId of 0 leaves REGION_ID out, so the request carries only RECORD_ID and
        // LAST_TIME.
        if (regionId != 0) {
            parameters[RequestParam.REGION_ID] = regionId.toString()
        }
        return parameters
    }
}
