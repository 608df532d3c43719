/*
 * Describes a user-profile fetch as the GET_USER_PROFILE method plus region, profile id and auth
 * token passed as string parameters.
 */
package unnamed

class GetUserProfileRequest constructor(private val region: Int, private val profileId: String, private val authToken: String) :
        ParameterizedRequest {

    override fun getRequestBody(): ApiMethod {
        return ApiMethod.GET_USER_PROFILE
    }

    /**
     * Builds a fresh map on each call; a region of 5 is sent as "5".
     */
    override fun getParameters(): Map<RequestParam, String> {
        val map = HashMap<RequestParam, String>()
        map[RequestParam.REGION_ID] = region.toString()
        map[RequestParam.PROFILE_ID] = profileId
        map[RequestParam.X_APP_AUTH] = authToken

        return map
    }
}
