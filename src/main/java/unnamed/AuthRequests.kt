/*
 * Describes each authorization call as a ParameterizedRequest. getRequestBody names the call by
 * its RequestType, and getParameters gives the values to send, keyed by ParamName. The classes
 * send nothing themselves; they only hand back what their constructor got. Calls made within a
 * session pass its token under X_APP_SESSION, while GetUserAccountRequest passes an auth token
 * under X_APP_AUTH instead.
 */
package unnamed

// The requests of the authorization server.

class SessionRequest : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.GET_SESSION

    /**
     * Sends no parameters at all, unlike the requests below that carry a session token.
     */
    override fun getParameters(): Map<ParamName, String> = MapUtils.emptyParams()
}

class AuthRequest(private val credentials: AuthCredentials) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_AUTH

    /**
     * The login and password are sent as given, with no session token.
     */
    override fun getParameters(): Map<ParamName, String> =
        mapOf(ParamName.LOGIN to credentials.login, ParamName.PASSWORD to credentials.password)
}

class RulesRequest : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.GET_RULES

    override fun getParameters(): Map<ParamName, String> = MapUtils.emptyParams()
}

class ResendCodeRequest(private val username: String, private val sessionToken: String) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_RESEND_CODE

    /**
     * Resending the code needs only the user name and the session token, under the same keys that
     * register uses.
     */
    override fun getParameters(): Map<ParamName, String> =
        mapOf(ParamName.LOGIN to username, ParamName.X_APP_SESSION to sessionToken)
}

class RegisterRequest(private val data: RegisterData) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_REGISTER

    /**
     * Registration reads all three values from RegisterData, including the session token, rather
     * than taking the token separately.
     */
    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.LOGIN to data.login, ParamName.PASSWORD to data.password, ParamName.X_APP_SESSION to data.sessionToken
    )
}

class ConfirmRegisterRequest(private val credentials: LoginCredentials) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.PUT_REGISTER

    /**
     * The confirmation code is sent together with the same LOGIN and X_APP_SESSION keys that
     * register used.
     */
    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.LOGIN to credentials.username, ParamName.CODE to credentials.code,
        ParamName.X_APP_SESSION to credentials.xAppSession
    )
}

class RestorePasswordRequest(private val username: String, private val sessionToken: String) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_RESTORE_PASSWORD

    override fun getParameters(): Map<ParamName, String> =
        mapOf(ParamName.LOGIN to username, ParamName.X_APP_SESSION to sessionToken)
}

class ChangePasswordRequest(
    private val number: String,
    private val code: String,
    private val password: String,
    private val sessionToken: String
) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_CHANGE_PASSWORD

    /**
     * The number goes under LOGIN, the key the other requests use for the user name, beside the
     * code, the new password and the session token.
     */
    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.LOGIN to number, ParamName.CODE to code, ParamName.PASSWORD to password,
        ParamName.X_APP_SESSION to sessionToken
    )
}

class GetUserAccountRequest(private val authToken: String) : ParameterizedRequest {
    override fun getRequestBody(): RequestType = RequestType.GET_USER_ACCOUNT

    /**
     * This is the only request here that carries an auth token under X_APP_AUTH and no session
     * token.
     */
    override fun getParameters(): Map<ParamName, String> = mapOf(ParamName.X_APP_AUTH to authToken)
}
