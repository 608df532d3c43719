package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*
 * What the authorization screens ask of the server. Registration, confirmation, restore and password change go under
 * the kept session and answer true when the server's status is "200"; its refusals arrive as the app's exceptions.
 * Each runs on the io scheduler and answers on the main thread.
 */

class RegisterInteractor(private val authRepository: AuthRepository, private val tokenFacade: TokenFacade) {
    fun register(registerParams: RegisterParams): Single<Boolean> = tokenFacade.getSessionToken()
        .flatMap { authRepository.register(registerParams, it) }
        .map { it.status == OK }
        .onMain()
}

class ResendCodeInteractor(private val authRepository: AuthRepository, private val tokenFacade: TokenFacade) {
    fun resendCode(number: String): Single<Boolean> = tokenFacade.getSessionToken()
        .flatMap { authRepository.resendCode(number, it) }
        .map { it.status == OK }
        .onMain()
}

class ConfirmInteractor(private val authRepository: AuthRepository, private val tokenFacade: TokenFacade) {
    fun confirm(number: String, code: String): Single<Boolean> = tokenFacade.getSessionToken()
        .flatMap { authRepository.confirmRegistration(number, code, it) }
        .map { it.status == OK }
        .onMain()
}

class RestorePasswordInteractor(private val authRepository: AuthRepository, private val tokenFacade: TokenFacade) {
    fun restorePassword(username: String): Single<Boolean> = tokenFacade.getSessionToken()
        .flatMap { authRepository.restorePassword(username, it) }
        .map { it.status == OK }
        .onMain()
}

class ChangePasswordInteractor(private val authRepository: AuthRepository, private val tokenFacade: TokenFacade) {
    fun changePassword(number: String, code: String, password: String): Single<Boolean> = tokenFacade.getSessionToken()
        .flatMap { authRepository.changePassword(number, code, password, it) }
        .map { it.status == OK }
        .onMain()
}

/**
 * The site rules as HTML.
 */
class GetRulesInteractor(private val authRepository: AuthRepository) {
    fun getRules(): Single<String> = authRepository.getRules().onMain()
}

private const val OK = "200"

private fun <T : Any> Single<T>.onMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
