package unnamed

import ru.fenroria.news.lib.authorization.data.response.AuthResponse
import ru.fenroria.news.lib.authorization.data.response.DetailResponse
import ru.fenroria.news.lib.authorization.data.response.RegisterResponse
import ru.fenroria.news.lib.authorization.data.response.RestoreResponse
import ru.fenroria.news.lib.authorization.data.response.parse
import ru.fenroria.news.lib.authorization.data.response.toSessionToken

/**
 * Every method builds a request, passes it through requestFacade.b, then sends its toString() plus
 * selected fields to the matching AuthApi call.
 */
class AuthRepositoryImpl(
    private val authApiService: AuthApi,
    private val requestFacade: PlayerController,
) : AuthRepository {
    /**
     * Unlike the other calls, this one maps no errors, only converts the response.
     */
    override fun getSessionToken(): hi7<SessionToken> {
        return requestFacade.b(SessionRequest())
            .n { authApiService.getSession(it.toString(), it.a()) }
            .u { it.toSessionToken() }
    }

    override fun login(authParams: AuthParams): hi7<AuthResponse> {
        // AuthCredentials receives b() before a(); swapping them would swap the credentials sent.
        return requestFacade.b(AuthRequest(AuthCredentials(authParams.b(), authParams.a())))
            .n { authApiService.postAuth(it.toString(), it.a(), it.b()) }
            .mapAuthError()
    }

    override fun getRules(): hi7<String> {
        return requestFacade.b(RulesRequest())
            .n { authApiService.getRules(it.toString(), it.c()) }
            .u { it.parse() }
    }

    override fun resendCode(
        username: String,
        sessionToken: String,
    ): hi7<DetailResponse> {
        return requestFacade.b(ResendCodeRequest(username, sessionToken))
            .n { authApiService.postDetail(it.toString(), it.c(), it.b()) }
            .mapRegisterError()
    }

    override fun register(
        registerParams: RegisterParams,
        sessionToken: String,
    ): hi7<RegisterResponse> {
        // Here the session token travels inside RegisterData, not as a separate request argument.
        return requestFacade.b(RegisterRequest(RegisterData(
            registerParams.b(),
            registerParams.a(),
            sessionToken,
        )))
            .n { authApiService.postRegister(it.toString(), it.c(), it.b()) }
            .mapRegisterError()
    }

    override fun restorePassword(
        username: String,
        sessionToken: String,
    ): hi7<RestoreResponse> {
        return requestFacade.b(RestorePasswordRequest(username, sessionToken))
            .n { authApiService.postRestore(it.toString(), it.c(), it.b()) }
            .mapRegisterError()
    }

    override fun confirmRegistration(
        username: String,
        code: String,
        sessionToken: String,
    ): hi7<RegisterResponse> {
        return requestFacade.b(ConfirmRegisterRequest(
            LoginCredentials(username, code, sessionToken)))
            .n { authApiService.putRegister(it.toString(), it.c(), it.b()) }
            .mapRegisterError()
    }

    override fun changePassword(
        number: String,
        code: String,
        password: String,
        token: String,
    ): hi7<DetailResponse> {
        return requestFacade.b(ChangePasswordRequest(
            number,
            code,
            password,
            token,
        ))
            .n { authApiService.postDetailRetry(it.toString(), it.c(), it.b()) }
            .mapRegisterError()
    }
}
