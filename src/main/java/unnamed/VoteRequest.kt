/*
 * Builds the parameters for an article vote request from VoteParams.
 */
package unnamed

class VoteRequest(private val params: VoteParams): ParameterizedRequest {

    override fun getRequestBody(): RequestType = RequestType.PUT_ARTICLE_VOTES

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        // Region id 0 and an empty auth token are left out; record id, session, device id and vote
        // are always sent.
        if (params.regionId != 0)
            put(ParamName.REGION_ID, params.regionId.toString())
        put(ParamName.RECORD_ID, params.recordId.toString())
        if (params.xAppAuth.length > 0)
            put(ParamName.X_APP_AUTH, params.xAppAuth)
        put(ParamName.X_APP_SESSION, params.xAppSession)
        put(ParamName.X_APP_DEVICE_ID, params.xAppDeviceId)
        put(ParamName.VOTE, params.vote)
    }
}
