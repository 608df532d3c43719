/*
 * Error mapper behind mapCommentErrors: a 401 HttpException with an error body goes to
 * parseErrorBody, a NoInternetConnectionException is replaced by a new instance of the same type,
 * and everything else becomes AuthException.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.domain.exception.AuthException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

internal object UnauthorizedErrorMapper : (Throwable) -> SingleSource<Nothing> {

    override fun invoke(throwable: Throwable): SingleSource<Nothing> =
        when {
            throwable is HttpException && throwable.code() == 401 && throwable.response()
                ?.errorBody() != null ->
                parseErrorBody(throwable.response()?.errorBody())
            throwable is NoInternetConnectionException -> Single.error(
                NoInternetConnectionException()
            )
            else -> Single.error(AuthException())
        }
}
