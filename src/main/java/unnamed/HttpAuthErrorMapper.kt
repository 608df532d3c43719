/*
 * Error mapper behind mapAuthError: a Retrofit HttpException with status 400 or 403 and a non-null
 * error body goes to parseErrorBody, and every other throwable, including those statuses without a
 * body, becomes a plain AuthException.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.domain.exception.AuthException

internal object HttpAuthErrorMapper : (Throwable) -> SingleSource<Nothing> {

    override fun invoke(throwable: Throwable): SingleSource<Nothing> =
        when {
            throwable is HttpException && throwable.code() == 400 && throwable.response()
                ?.errorBody() != null ->
                parseErrorBody(throwable.response()?.errorBody())
            throwable is HttpException && throwable.code() == 403 && throwable.response()
                ?.errorBody() != null ->
                parseErrorBody(throwable.response()?.errorBody())
            else -> Single.error(AuthException())
        }
}
