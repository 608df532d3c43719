/*
 * Carries out the authorization calls by building a request object from the arguments, passing it
 * through requestFacade.b, and sending the emitted value to the matching AuthApi method. Each
 * method returns a Single chain in the same order: the facade step, then the API call via flatMap,
 * then a mapping step. Session and rules responses are converted with map. Login failures go
 * through mapAuthError. Resend, register, restore, confirm and password-change calls share
 * mapRegisterError.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.authorization.data.response.AuthResponse
import ru.fenroria.news.lib.authorization.data.response.DetailResponse
import ru.fenroria.news.lib.authorization.data.response.RegisterResponse
import ru.fenroria.news.lib.authorization.data.response.RestoreResponse
import ru.fenroria.news.lib.authorization.data.response.parse
import ru.fenroria.news.lib.authorization.data.response.toSessionToken

class AuthRepositoryImpl(
    private val authApiService: AuthApi,
    private val requestFacade: RequestFacade,
) : AuthRepository {
    override fun getSessionToken(): Single<SessionToken> {
        // The facade's emitted value supplies both arguments of getSession, its string form and
        // accept(). The raw response is then converted into a SessionToken.
        return requestFacade.b(SessionRequest())
            .flatMap { authApiService.getSession(it.toString(), it.accept()) }
            .map { it.toSessionToken() }
    }

    override fun login(authParams: AuthParams): Single<AuthResponse> {
        // Only login and password are taken from authParams into the credentials. The body goes to
        // postAuth, and errors use the auth-specific mapper rather than the registration one.
        return requestFacade.b(AuthRequest(AuthCredentials(authParams.login, authParams.password)))
            .flatMap { authApiService.postAuth(it.toString(), it.accept(), it.body()) }
            .mapAuthError()
    }

    override fun getRules(): Single<String> {
        // Unlike the session call, this passes the full headers() rather than accept(), and the
        // returned response is turned into text by parse().
        return requestFacade.b(RulesRequest())
            .flatMap { authApiService.getRules(it.toString(), it.headers()) }
            .map { it.parse() }
    }

    override fun resendCode(
        username: String,
        sessionToken: String,
    ): Single<DetailResponse> {
        return requestFacade.b(ResendCodeRequest(username, sessionToken))
            .flatMap { authApiService.postDetail(it.toString(), it.headers(), it.body()) }
            .mapRegisterError()
    }

    override fun register(
        registerParams: RegisterParams,
        sessionToken: String,
    ): Single<RegisterResponse> {
        // The session token is packed into RegisterData together with username and password, so it
        // travels in the body.
        return requestFacade.b(RegisterRequest(RegisterData(
            registerParams.username,
            registerParams.password,
            sessionToken,
        )))
            .flatMap { authApiService.postRegister(it.toString(), it.headers(), it.body()) }
            .mapRegisterError()
    }

    override fun restorePassword(
        username: String,
        sessionToken: String,
    ): Single<RestoreResponse> {
        return requestFacade.b(RestorePasswordRequest(username, sessionToken))
            .flatMap { authApiService.postRestore(it.toString(), it.headers(), it.body()) }
            .mapRegisterError()
    }

    override fun confirmRegistration(
        username: String,
        code: String,
        sessionToken: String,
    ): Single<RegisterResponse> {
        // The code and session token are wrapped in LoginCredentials along with the username
        // before being sent through putRegister.
        return requestFacade.b(ConfirmRegisterRequest(
            LoginCredentials(username, code, sessionToken)))
            .flatMap { authApiService.putRegister(it.toString(), it.headers(), it.body()) }
            .mapRegisterError()
    }

    override fun changePassword(
        number: String,
        code: String,
        password: String,
        token: String,
    ): Single<DetailResponse> {
        // This uses postDetailRetry, a different API method from the postDetail used by
        // resendCode, although both return DetailResponse.
        return requestFacade.b(ChangePasswordRequest(
            number,
            code,
            password,
            token,
        ))
            .flatMap { authApiService.postDetailRetry(it.toString(), it.headers(), it.body()) }
            .mapRegisterError()
    }
}
