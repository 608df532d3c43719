/*
 * Provides Single operators that swap an upstream failure for a domain exception, each delegating
 * to one mapper object, plus the shared parseErrorBody those mappers call. parseErrorBody parses a
 * JSON error body into ErrorResponse and picks an exception by searching its lower-cased detail
 * for known phrases, checked in a fixed order. Every path of parseErrorBody returns a failed
 * Single, so its result only ever signals an error.
 */
package unnamed

import com.google.gson.GsonBuilder
import io.reactivex.Single
import java.util.Locale
import okhttp3.ResponseBody
import ru.fenroria.news.lib.authorization.data.response.ErrorResponse
import ru.fenroria.news.lib.authorization.domain.exception.ApiMessageException
import ru.fenroria.news.lib.authorization.domain.exception.AuthException
import ru.fenroria.news.lib.authorization.domain.exception.AuthorizationRequiredException
import ru.fenroria.news.lib.authorization.domain.exception.UserAlreadyExistsException
import ru.fenroria.news.lib.authorization.domain.exception.UserBlockedException
import ru.fenroria.news.lib.authorization.domain.exception.UserNotExistsException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCodeException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCredentialsException

/**
 * Successful values pass through unchanged; any error is replaced by the Single that
 * HttpAuthErrorMapper returns for it.
 */
fun <T> Single<T>.mapAuthError(): Single<T> =
    onErrorResumeNext(HttpAuthErrorMapper)

/**
 * Same pattern with UnauthorizedErrorMapper, which parses only 401 responses.
 */
fun <T> Single<T>.mapCommentErrors(): Single<T> =
    onErrorResumeNext(UnauthorizedErrorMapper)

/**
 * Same pattern with RegisterErrorMapper, whose fallback is RegisterException instead of
 * AuthException.
 */
fun <T> Single<T>.mapRegisterError(): Single<T> =
    onErrorResumeNext(RegisterErrorMapper)

/**
 * Turns an error body into a failed Single. A null body, or a null or empty detail, gives a plain
 * AuthException.
 */
fun <T> parseErrorBody(errorBody: ResponseBody?): Single<T> =
    if (errorBody == null) {
        Single.error(AuthException())
    } else {
        // string() reads the whole body, which consumes it, and a default Gson instance maps the
        // JSON onto ErrorResponse.
        val errorResponse = GsonBuilder().create().fromJson(errorBody.string(), ErrorResponse::class.java)
        if (errorResponse.detail.isNullOrEmpty()) {
            Single.error(AuthException())
        } else {
            val e =
                when {
                    // Branches are tried top to bottom and the first phrase found wins;
                    // lower-casing the detail first lets a capitalised server message still match
                    // these lower-case phrases.
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("неверно введён") ->
                        WrongCredentialsException()
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("пользователь деактивирован") ->
                        UserBlockedException()
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("пользователь не найден") ->
                        UserNotExistsException()
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("пользователь уже существует") ->
                        UserAlreadyExistsException()
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("неверный код") ->
                        WrongCodeException()
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("требуется авторизация") ->
                        AuthorizationRequiredException()
                    // A second phrase that also maps to AuthorizationRequiredException.
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("вы не авторизованы") ->
                        AuthorizationRequiredException()
                    // These two cases keep the server's detail text, in its original case, inside
                    // ApiMessageException.
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("пароль не должен совпадать") ->
                        ApiMessageException(errorResponse.detail.toString())
                    errorResponse.detail!!.lowercase(Locale.getDefault())
                        .contains("пользователь с таким логином не найден") ->
                        ApiMessageException(errorResponse.detail.toString())
                    else -> AuthException()
                }

            // A detail matching none of the phrases reaches this point as a plain AuthException.
            Single.error(e)
        }
    }
