/*
 * Declares the authorization server's calls, each answering once through a Single.
 * getSessionToken, login and getRules take no session token. resendCode, register,
 * restorePassword, confirmRegistration and changePassword each take a token string as their last
 * argument. Registration is completed by confirmRegistration with a code.
 */
package unnamed

import ru.fenroria.news.lib.authorization.data.response.AuthResponse
import ru.fenroria.news.lib.authorization.data.response.DetailResponse
import ru.fenroria.news.lib.authorization.data.response.RegisterResponse
import ru.fenroria.news.lib.authorization.data.response.RestoreResponse

/**
 * The authorization server: sessions, sign-in, registration with a confirmation code, password restore, rules.
 */
interface AuthRepository {
    fun getSessionToken(): Single<SessionToken>

    fun login(authParams: AuthParams): Single<AuthResponse>

    fun getRules(): Single<String>

    fun resendCode(username: String, sessionToken: String): Single<DetailResponse>

    fun register(registerParams: RegisterParams, sessionToken: String): Single<RegisterResponse>

    fun restorePassword(username: String, sessionToken: String): Single<RestoreResponse>

    fun confirmRegistration(username: String, code: String, sessionToken: String): Single<RegisterResponse>

    fun changePassword(number: String, code: String, password: String, token: String): Single<DetailResponse>
}
