package unnamed

/**
 * Hides the comments of the user [userId] from the signed-in user ([authToken]).
 */
class UserBanRequest(private val region: Int, private val userId: Long, private val authToken: String) : ParameterizedRequest {

    override fun getRequestBody(): ApiMethod = ApiMethod.PUT_USER_BAN

    override fun getParameters(): Map<RequestParam, String> = mapOf(
        RequestParam.REGION_ID to region.toString(),
        RequestParam.USER_ID to userId.toString(),
        RequestParam.X_APP_AUTH to authToken
    )
}
